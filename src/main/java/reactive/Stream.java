package reactive;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * What a Retrofit service method returns: one deferred call, run by whoever consumes it and
 * cancelled when its owner goes away. {@link StreamCallAdapterFactory} makes it from Retrofit's call.
 */
public final class Stream<T> {

    private final Call<T> call;

    public Stream(Call<T> call) {
        this.call = call;
    }

    /** Runs the call on the calling thread. */
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
