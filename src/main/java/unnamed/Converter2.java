/*
 * Defines a one-way value converter and an abstract factory whose three methods supply converters
 * for request bodies, response bodies and strings, given a type and its annotations. Each factory
 * method returns null by default, so a subclass overrides only the conversions it offers. The
 * static helpers delegate to TypeUtils to read a parameterized type's parameter bound or raw
 * class.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public interface Converter2<F, T> {
    @Nullable
    T convert(F value) throws IOException;



    abstract class ConverterFactory {
        @Nullable
        public Converter2<?, HttpRequestBody> requestBodyConverter(Type type,
                                                            Annotation[] parameterAnnotations,
                                                            Annotation[] methodAnnotations,
                                                            RestClient retro) {
            return null;
        }

        @Nullable
        public Converter2<HttpResponseBody, ?> responseBodyConverter(Type type,
                                                        Annotation[] annotations,
                                                        RestClient retro) {
            return null;
        }

        @Nullable
        public Converter2<?, String> stringConverter(Type type,
                                                     Annotation[] annotations,
                                                     RestClient retro) {
            return null;
        }

        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            return TypeUtils.parameterUpperBound(index, type);
        }

        public static Class<?> getRawType(Type type) {
            return TypeUtils.rawType(type);
        }
    }
}
