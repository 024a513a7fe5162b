/*
 * Base for response callbacks that are typed by the subclass's generic argument. handleResponse
 * finds that class by reflection, decodes the body into it, and calls exactly one of onSuccess or
 * onFailure.
 */
package com.velravik.video.sdk.http.response.handler;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.response.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把应答文本解析为T后交给onSuccess；请求或解析失败时交给onFailure
 */
public abstract class HttpModelHandler<T> {

	protected abstract void onSuccess(T data, Response res);

	protected abstract void onFailure(HttpException e, Response res);

	@SuppressWarnings("unchecked")
	public final void handleResponse(Response res) {
		if (!res.isSuccess()) {
			onFailure(res.getException(), res);
			return;
		}
		Class<?> modelClass = getModelClass();
		// A String type, or a type that cannot be resolved, skips parsing and passes the raw text
		// through.
		T data = modelClass == null || modelClass == String.class ? (T) res.getString()
				: (T) res.getObject(modelClass);
		// This second check catches the ParseError that getObject records on the Response.
		if (!res.isSuccess()) {
			onFailure(res.getException(), res);
		} else if (data == null) {
			// Null data, as from a null body, is also reported as ParseError, here with no cause.
			onFailure(new com.velravik.video.sdk.http.exception.HttpNetException(
					com.velravik.video.sdk.http.exception.HttpNetException.NetException.ParseError,
					res.getHttpStatus(), null), res);
		} else {
			onSuccess(data, res);
		}
	}

	private Class<?> getModelClass() {
		Class<?> c = getClass();
		// Climbs to the class that directly extends HttpModelHandler, as in new
		// HttpModelHandler<Foo>(){}, and reads its type argument. A parameterized argument such as
		// List<Foo> gives its raw class; a type variable gives null.
		while (c != null && c.getSuperclass() != HttpModelHandler.class) {
			c = c.getSuperclass();
		}
		if (c == null) {
			return null;
		}
		Type type = c.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				return (Class<?>) arg;
			}
			if (arg instanceof ParameterizedType) {
				return (Class<?>) ((ParameterizedType) arg).getRawType();
			}
		}
		return null;
	}
}
