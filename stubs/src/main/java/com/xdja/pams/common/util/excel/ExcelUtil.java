package com.xdja.pams.common.util.excel;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.xdja.pams.common.util.Util;

/**
 * Host stand-in: writes an .xls (Apache POI HSSF) with a title row and one row per bean, the
 * columns being the bean's @ExcelCell fields in declared order.
 */
public class ExcelUtil {
	public static void getExcelAsTitle(OutputStream out, String sheetName, String title, List<?> beans,
			List<String> titleList) throws Exception {
		try (HSSFWorkbook workbook = new HSSFWorkbook()) {
			HSSFSheet sheet = workbook.createSheet(sheetName);
			HSSFRow head = sheet.createRow(0);
			for (int i = 0; i < titleList.size(); i++) {
				head.createCell(i).setCellValue(titleList.get(i));
			}
			int rowIndex = 1;
			for (Object bean : beans) {
				HSSFRow row = sheet.createRow(rowIndex++);
				int col = 0;
				for (Field field : cells(bean.getClass())) {
					field.setAccessible(true);
					Object value = field.get(bean);
					String text = value instanceof Date ? Util.getDate("yyyy-MM-dd HH:mm:ss", (Date) value)
							: value == null ? "" : value.toString();
					row.createCell(col++).setCellValue(text);
				}
			}
			workbook.write(out);
		}
		out.flush();
	}

	private static List<Field> cells(Class<?> clazz) {
		List<Field> fields = new ArrayList<>();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(ExcelCell.class)) {
				fields.add(field);
			}
		}
		return fields;
	}
}
