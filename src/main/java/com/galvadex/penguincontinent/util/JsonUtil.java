/*
 * Converts between JSON text and Java objects with Gson. Most methods use one shared Gson built at
 * class load with StringAdapterFactory registered. With that Gson, a JSON null read into a String
 * target becomes an empty string, and a null String is written as an empty string. fromJsonArray
 * and toJsonList build a plain Gson instead, so they keep Gson's default null handling. The map
 * variants return values as Gson reads them for Object, because their type argument is erased.
 */
package com.galvadex.penguincontinent.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * json 工具类
 */
public class JsonUtil {

	private static Gson gson = null;

	static {
		if (gson == null) {
			// Dates use the yyyy-MM-dd HH:mm:ss pattern for both reading and writing.
			gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		}
	}

	private JsonUtil() {
	}

	/**
	 * 对象转成json
	 *
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		String json = null;
		if (gson != null) {
			json = gson.toJson(object);
		}
		return json;
	}

	/**
	 * @param json
	 * @param cls
	 * @return
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		T t = null;
		if (gson != null) {
			t = gson.fromJson(json, cls);
		}
		return t;
	}

	/**
	 * @param json
	 * @param cls
	 * @return
	 */
	public static <T> List<T> fromJsonList(String json, Class<T> cls) {
		List<T> list = null;
		if (gson != null) {
			// getParameterized builds List<cls> at runtime, so the elements come back as real cls
			// instances rather than maps.
			list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		}
		return list;
	}

	/**
	 * json转成list
	 *
	 * @param json
	 * @param <T>
	 * @return
	 */
	public static <T> ArrayList<T> fromJsonArrayList(String json, Class<T> cls) {
		ArrayList<T> arrayList = new ArrayList<>();
		JsonParser parser = new JsonParser();
		// getAsJsonArray throws IllegalStateException if the top-level value is not an array; for
		// "[{},{}]" the loop adds two cls instances.
		JsonArray jsonArray = parser.parse(json).getAsJsonArray();
		for (JsonElement element : jsonArray) {
			arrayList.add(gson.fromJson(element, cls));
		}
		return arrayList;
	}

	/*
	 * json字符串转成对象数组
	 * @param json 
	 * @return
	 */
	public static <E> List<E> fromJsonArray(String json, Class<E> clazz) {
		// A fresh Gson without the string adapter, so null strings inside the elements stay null.
		Gson gson = new Gson();
		List<E> resultList = new ArrayList<E>();
		JsonParser parser = new JsonParser();
		JsonArray array = parser.parse(json).getAsJsonArray();
		for (final JsonElement elem : array) {
			resultList.add(gson.fromJson(elem, clazz));
		}
		return resultList;
	}

	/**
	 * map.Entry<String,T> and json
	 *
	 * @param json
	 * @param <T>
	 * @return
	 */
	public static <T> List<Map<String, T>> fromJsonMapList(String json) {
		List<Map<String, T>> list = null;
		if (gson != null) {
			// T is erased inside this anonymous TypeToken, so values are read as they would be for
			// Object (numbers as Double, nested objects as maps) and are then cast to T unchecked.
			list = gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
			}.getType());
		}
		return list;
	}

	/**
	 * map<String,T> and json
	 *
	 * @param json
	 * @param <T>
	 * @return
	 */
	public static <T> Map<String, T> fromJsonMap(String json) {
		Map<String, T> map = null;
		if (gson != null) {
			map = gson.fromJson(json, new TypeToken<Map<String, T>>() {
			}.getType());
		}
		return map;
	}

	/**
	 * 将对象转成json格式
	 *
	 * @param list
	 * @return
	 */
	public static <T> String toJsonList(List<T> list) {
		Gson gson = new Gson();
		return gson.toJson(list);
	}

	/**
	 * gson 处理string 类型为null的情况
	 */
	public static class StringTypeAdapter extends TypeAdapter<String> {
		@Override
		public String read(JsonReader in) throws IOException {
			return readString(in);
		}

		@Override
		public void write(JsonWriter out, String value) throws IOException {
			writeString(out, value);
		}

		public String readString(JsonReader reader)
				throws IOException {
			// A JSON null is consumed before returning, so the reader moves on to the next token;
			// for example {"name":null} gives name "".
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull();
				return "";
			}
			return reader.nextString();
		}

		public void writeString(JsonWriter writer, String value)
				throws IOException {
			if (value == null) {
				writer.value("");
				return;
			}
			writer.value(value);
		}
	}

	/**
	 * gson 处理string 类型为null的情况
	 *
	 * @param <T>
	 */
	public static class StringAdapterFactory<T> implements TypeAdapterFactory {
		@SuppressWarnings("unchecked")
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			Class<T> rawType = (Class<T>) type.getRawType();
			// Returning null tells Gson this factory does not handle the type, so every type
			// except String falls through to the other adapters.
			if (rawType != String.class) {
				return null;
			}
			return (TypeAdapter<T>) new StringTypeAdapter();
		}
	}
}
