package com.xdja.pams.common.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Host stand-in: the host's general helpers (JSON with Jackson, dates, response writing).
 */
public class Util {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
			.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

	public static String toJsonStr(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (IOException e) {
			return null;
		}
	}

	public static Object readValue(String json, Class<?> clazz) throws IOException {
		return MAPPER.readValue(json, clazz);
	}

	public static void writeUtf8Text(HttpServletResponse response, String text) {
		write(response, "text/plain;charset=UTF-8", text);
	}

	public static void writeUtf8JSON(HttpServletResponse response, String json) {
		write(response, "application/json;charset=UTF-8", json);
	}

	private static void write(HttpServletResponse response, String contentType, String text) {
		response.setContentType(contentType);
		try {
			response.getWriter().write(text == null ? "" : text);
			response.getWriter().flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True for null or an empty (blank) string. */
	public static boolean varCheckEmp(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static String getDate(String format, Date date) {
		return date == null ? "" : new SimpleDateFormat(format).format(date);
	}

	public static Date parseDate(String text, String format) throws ParseException {
		return new SimpleDateFormat(format).parse(text);
	}

	/** The date moved by the given number of months. */
	public static Date relationMonth(Date date, int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, months);
		return calendar.getTime();
	}

	/** A file name for a Content-Disposition header, UTF-8 percent-encoded. */
	public static String toUtf8String(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The display name of a person; auxiliary police (person type "2") are marked as such. */
	public static String cvNameByPersonType(String name, String personType) {
		return "2".equals(personType) ? name + "(辅警)" : name;
	}
}
