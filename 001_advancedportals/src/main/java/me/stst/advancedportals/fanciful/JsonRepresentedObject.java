/*
 * Contract for objects that write themselves to a Gson JsonWriter stream.
 */
package me.stst.advancedportals.fanciful;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

interface JsonRepresentedObject {

	void writeJson(JsonWriter writer) throws IOException;

}
