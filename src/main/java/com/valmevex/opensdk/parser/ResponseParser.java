/*
 * Common base for parsers that turn a raw reply string into a T.
 */
package com.valmevex.opensdk.parser;

import org.json.JSONException;

public abstract class ResponseParser<T> {
	public abstract T parse(String response) throws JSONException;
}
