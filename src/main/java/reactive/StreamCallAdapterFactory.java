package reactive;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/** Lets Retrofit service methods return {@link Stream}{@code <X>}; the body is converted as X. */
public final class StreamCallAdapterFactory extends CallAdapter.Factory {

    public static StreamCallAdapterFactory create() {
        return new StreamCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Stream.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Stream return type must be parameterized as Stream<Foo>");
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Stream<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Stream<Object> adapt(Call<Object> call) {
                return new Stream<>(call);
            }
        };
    }
}
