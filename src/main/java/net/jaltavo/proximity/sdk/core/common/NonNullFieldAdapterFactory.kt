package net.jaltavo.proximity.sdk.core.common

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import net.jaltavo.proximity.sdk.core.di.FieldAnnotation
import java.io.IOException
import java.lang.reflect.Field

/**
 * NonNullFieldAdapterFactory guarantees that a field annotated with FieldAnnotation can not
 * be null after the deserialisation
 */
class NonNullFieldAdapterFactory : TypeAdapterFactory {

    /**
     * Wraps the delegate adapter of every type Gson asks for, so the null check runs on every read
     * object; JSON nulls and null values pass through as null, so only annotated fields reject
     * them.
     */
    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getDelegateAdapter<T>(this, type)
        return wrapAdapter(delegate).nullSafe()
    }

    private fun <T : Any> wrapAdapter(b: TypeAdapter<T>): TypeAdapter<T> {
        return object : TypeAdapter<T>() {

            @Throws(IOException::class)
            override fun write(out: JsonWriter, value: T) {
                b.write(out, value)
            }

            @Throws(IOException::class)
            override fun read(reader: JsonReader): T {
                // JSON nulls never get here (nullSafe); a null from the delegate is rejected with an
                // empty message.
                val obj = b.read(reader) ?: throw IllegalArgumentException("")
                // Only fields declared on the runtime class itself are checked, not inherited
                // ones.
                obj.javaClass.declaredFields
                        .filter { it.isAnnotationPresent(FieldAnnotation::class.java) }
                        .forEach { checkFieldNotNull(obj, it) }
                return obj
            }
        }
    }

    /**
     * Makes private fields readable; reflection failures are rethrown as IllegalArgumentException
     * so callers see one exception type.
     */
    private fun <T> checkFieldNotNull(o: T, field: Field) {
        field.isAccessible = true
        val fieldType = field.type
        val fieldData: Any?
        try {
            fieldData = field.get(o)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException(e)
        } catch (e: IllegalAccessException) {
            throw IllegalArgumentException(e)
        }

        // Primitive fields always hold a value, so only reference fields can fail here.
        if (!fieldType.isPrimitive && fieldData == null) {
            throw IllegalArgumentException("$field is null")
        }
    }
}
