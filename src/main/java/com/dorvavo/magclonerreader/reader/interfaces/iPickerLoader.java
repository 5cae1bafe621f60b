/*
 * Start and pause calls that a picker loader implements.
 */
package com.dorvavo.magclonerreader.reader.interfaces;

public interface iPickerLoader {
	void startPicker();

	void pausePicker();
}
