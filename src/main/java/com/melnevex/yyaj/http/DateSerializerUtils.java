/*
 * Gson serializer that writes each Date as a bare JSON number rather than a date string.
 */
package com.melnevex.yyaj.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

//用于把Date转换成json中的毫秒数
public class DateSerializerUtils implements JsonSerializer<Date> {
	//Serialize把Date转换成Json
	@Override
	public JsonElement serialize(Date date, Type type, JsonSerializationContext content) {
		
		// getTime gives milliseconds since the epoch, so the epoch instant itself is written as 0.
		return new JsonPrimitive(date.getTime());
	
	}
}
