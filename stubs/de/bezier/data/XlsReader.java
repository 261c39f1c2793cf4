// Replacement for the XlsReader library (de.bezier.data), which no registry serves: it reads the
// first worksheet of an .xls file with Apache POI. Rows and columns count from 0, as POI counts them.
package de.bezier.data;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;

import processing.core.PApplet;

public class XlsReader {
	Sheet sheet;

	public XlsReader(PApplet parent, String filename) {
		try (InputStream input = parent.createInput(filename)) {
			if (input == null) {
				throw new IOException("The file \"" + filename + "\" is missing or inaccessible");
			}
			sheet = new HSSFWorkbook(input).getSheetAt(0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	Cell cell(int row, int col) {
		return sheet.getRow(row).getCell(col);
	}

	public int getInt(int row, int col) {
		return (int) cell(row, col).getNumericCellValue();
	}

	public String getString(int row, int col) {
		return new DataFormatter().formatCellValue(cell(row, col));
	}
}
