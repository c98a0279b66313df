package unnamed;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the backend under FieldForceSession.getBaseUrl(), reading replies with Gson.
 * The session must have been created (getInstance with a context) before the first call.
 */
public class ServiceFactory {
    public static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(FieldForceSession.getInstance(null).getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
