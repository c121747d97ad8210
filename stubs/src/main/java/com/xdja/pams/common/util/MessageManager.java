package com.xdja.pams.common.util;

import java.util.Locale;

import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Host stand-in: reads a message of the host's message bundle by key.
 */
public class MessageManager {
	public static String getProMessage(ResourceBundleMessageSource message, String key) {
		return message.getMessage(key, null, key, Locale.getDefault());
	}
}
