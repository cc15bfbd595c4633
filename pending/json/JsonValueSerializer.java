/*
 * Emits a springfox Json wrapper by handing its value() text directly to the generator's writer,
 * not by encoding it as a string value. Field name, type and attributes play no part, and INSTANCE
 * is shared.
 */
package json;

import serializer.JsonGenerator;
import serializer.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

/**
 * Json 值序列化器
 */
public class JsonValueSerializer implements JsonSerializer {
	// ------------------------------------------------------------------------------------------------------ Constants

	public static final JsonValueSerializer INSTANCE = new JsonValueSerializer();

	// ------------------------------------------------------------------------------------------- Override Methods

	@Override
	public void write(JsonGenerator generator, Object object, Object fieldName, Type fieldType, int fieldAttributes)
			throws IOException {
		// Anything that is not a Json fails this cast with a ClassCastException.
		generator.getWriter().write(((Json) object).value());
	}

}
