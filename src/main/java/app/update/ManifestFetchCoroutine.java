/*
 * Fetches the release manifest with an HTTP GET, using the client provided for its URL, and parses
 * it into a Release through ReleaseChecker.parseLatestRelease. invoke() runs a new instance made
 * by create() at once with Unit. The result is null on a non-success status, on a missing body and
 * on any exception, so callers cannot tell these cases apart.
 */
package app.update;

import D2.ResponseBody;
import app.coroutines.LambdaImpl;
import app.ui.AppUtilsKt;
import e2.Unit;
import j2.Continuation;
import kotlinx.coroutines.CoroutineScope;
import n0.Logger;
import st.silentmode.hermes.net.HermesXPinning;

public final class ManifestFetchCoroutine extends LambdaImpl implements s2.e_2 {

    public ManifestFetchCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ManifestFetchCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ManifestFetchCoroutine(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object coroutine_suspended = k2.CoroutineSingletons.COROUTINE_SUSPENDED;
        Logger.throwOnFailure($result);

        Release rsult = null;
        try {

            D2.w_2 requestBuilder = new D2.w_2();

            requestBuilder.m("https://updates.example/releases-manifest.json");

            requestBuilder.l("GET", null);

            D2.x_2 builtRequest = requestBuilder.e();

            D2.u_2 client = HermesXPinning.INSTANCE.clientFor("https://updates.example/releases-manifest.json");

            D2.A_2 response = new H2.i_2(client, builtRequest, false).e();

            Release parsed = null;

            try {

                // Only a successful response with a body is parsed; otherwise parsed stays null
                // and the response is still closed below.
                if (response.d()) {

                    ResponseBody responseBody = response.g;

                    if (responseBody != null) {
                        parsed = ReleaseChecker.parseLatestRelease(responseBody.string());
                    }
                }

            } catch (Throwable throwable) {
                // The response is closed with the error attached and the error is rethrown, ending
                // in the outer catch, which leads to a null result.
                AppUtilsKt.closeSuppressed(response, throwable);
                throw throwable;
            }

            AppUtilsKt.closeSuppressed(response, null);
            return parsed;
        }
        catch (Throwable e) {
            // a failed fetch yields no release
        }
        return rsult;
    }
}
