/*
 * Holds one request's inputs: the context and URL, headers applied to every method, and form
 * params used only by postForm. requestType selects GET (0), form POST (1) or POST (2), and parser
 * turns a 200/201 body into T.
 */
package com.valmevex.opensdk.http;

import android.content.Context;

import com.valmevex.opensdk.parser.ResponseParser;

import java.util.HashMap;

public final class HttpRequest<T> {
    public Context context;

    public String url;

    public HashMap<String, String> headers;

    public HashMap<String, String> params;

	public int requestType;

	public ResponseParser<T> parser;
}
