/*
 * Downloads a release file into an updates folder under the app's files directory, trying a
 * primary URL and then a mirror. It returns Verified with the file only when the file's SHA-256
 * matches the release's expected hash, and Failed with a reason otherwise. Progress goes to the
 * EventHandler as (bytes so far, total) pairs. invoke() builds a fresh instance through create(),
 * which copies the context, release and handler and stores the scope, then runs invokeSuspend() at
 * once with Unit.
 */
package app.update;

import D2.ResponseBody;
import R2.Buffer;
import R2.BufferedSource;
import R2.Timeout;
import android.content.Context;
import app.coroutines.LambdaImpl;
import app.navigation.EventHandler;
import app.ui.AppUtilsKt;
import C.ComposeHelpers;
import e2.Unit;
import j2.Continuation;
import kotlinx.coroutines.CoroutineScope;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.logging.Logger;
import st.silentmode.hermes.net.HermesXPinning;

public final class DownloadCoroutine extends LambdaImpl implements s2.e_2 {
    public final Context context;
    public final Release info;
    public final EventHandler progress;

    /**
     * Set only by create() to the scope passed in; invokeSuspend casts it to CoroutineScope.
     */
    public Object scope;

    public DownloadCoroutine(Context context, Release info, EventHandler progress, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.info = info;
        this.progress = progress;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DownloadCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        EventHandler progress = this.progress;
        DownloadCoroutine coroutine = new DownloadCoroutine(this.context, this.info, progress, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object coroutine_suspended = k2.CoroutineSingletons.COROUTINE_SUSPENDED;
        n0.Logger.throwOnFailure($result);

        CoroutineScope scope = (CoroutineScope) this.scope;
        File updatesDir = new File(this.context.getFilesDir(), "updates");
        // The folder must exist before a FileOutputStream can be opened on a file inside it.
        updatesDir.mkdirs();
        Release release = this.info;
        File outputFile = new File(updatesDir, release.filename);
        boolean exists = outputFile.exists();
        EventHandler progress_handle = this.progress;
        String reference = release.sha256;

        // an already downloaded file with the expected hash is reused
        if (exists && AppUtilsKt.sha256Hex(outputFile).equalsIgnoreCase(reference)) {
            long totalBytes = outputFile.length();
            // The handler gets the file length as both values, so a reused file reports as
            // complete.
            progress_handle.invoke(Long.valueOf(totalBytes), Long.valueOf(outputFile.length()));
            return new Verified(outputFile);
        }

        // A file that exists with the wrong hash must be removed before downloading; if deletion
        // fails, the method returns without touching the network.
        if (outputFile.exists() && !outputFile.delete()) {
            return new Failed(ComposeHelpers.concat("cannot clear stale download at ", outputFile.getAbsolutePath()));
        }

        String[] urls = new String[2];
        String filename = release.filename;
        urls[0] = "https://updates.example/".concat(filename);
        urls[1] = "https://mirror.example/".concat(filename);
        // Holds the last error. Each attempt that reaches a readable body resets it to null, so
        // only the outcome of the last URL tried decides success. Example: the primary answers
        // HTTP 500 and the mirror succeeds, so failure ends as null.
        String failure = null;

        // each mirror is tried in turn until one delivers a non-empty file
        for (String url : (List<String>) f2.q_2.d0(urls)) {

            D2.w_2 requestBuilder = new D2.w_2();
            requestBuilder.m(url);
            requestBuilder.l("GET", null);
            D2.x_2 request = requestBuilder.e();

            try {
                D2.u_2 client = HermesXPinning.INSTANCE.clientFor(url);
                D2.A_2 response = new H2.i_2(client, request, false).e();
                try {
                    if (!response.d()) {
                        failure = "HTTP " + response.d + " from " + url;
                    } else {
                        ResponseBody body_ref = response.g;
                        if (body_ref == null) {
                            failure = "empty body from " + url;
                        } else {
                            long contentLength = body_ref.contentLength();
                            BufferedSource source = body_ref.source();
                            Logger okioLogger = R2.o_2.a;
                            // Opened with append set to false, so each attempt truncates whatever
                            // an earlier URL wrote.
                            FileOutputStream stream = new FileOutputStream(outputFile, false);
                            R2.q_2 sink = R2.b_2.c(new R2.d_2(1, stream, new Timeout()));
                            long downloaded = 0L;
                            try {
                                Buffer buf = new Buffer();
                                long last_emit = 0L;
                                while (true) {
                                    // Reads up to 32768 bytes per pass into buf; a non-positive
                                    // result ends the copy.
                                    long bytesRead = source.read(buf, 32768L);
                                    if (bytesRead <= 0L) {
                                        break;
                                    }
                                    // Writes exactly the bytes just read from buf into the file
                                    // sink.
                                    sink.i(buf, bytesRead);
                                    downloaded += bytesRead;
                                    long now = System.currentTimeMillis();
                                    // progress is reported at most every 100 ms
                                    if (now - last_emit > 100L) {
                                        // Throttled by last_emit; the count is reported again
                                        // after the loop, so the final total always reaches the
                                        // handler.
                                        progress_handle.invoke(Long.valueOf(downloaded), Long.valueOf(contentLength));
                                        last_emit = now;
                                    }
                                }
                            } catch (Throwable sinkError) {
                                // The sink is closed with the error attached and the error is
                                // rethrown, so the outer handler still sees the original failure.
                                AppUtilsKt.closeSuppressed(sink, sinkError);
                                throw sinkError;
                            }
                            AppUtilsKt.closeSuppressed(sink, null);
                            progress_handle.invoke(Long.valueOf(downloaded), Long.valueOf(contentLength));
                            failure = null;
                        }
                    }
                } catch (Throwable responseError) {
                    AppUtilsKt.closeSuppressed(response, responseError);
                    throw responseError;
                }
                AppUtilsKt.closeSuppressed(response, null);
            } catch (Throwable error) {
                // Any exception from the client, the request or the copy becomes a message naming
                // the exception type, its message (or "unknown") and the URL. Any partial file is
                // deleted so the next URL starts clean.
                String simpleName = error.getClass().getSimpleName();
                String message = error.getMessage();
                if (message == null) {
                    message = "unknown";
                }
                failure = simpleName + ": " + message + " (" + url + ")";
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            }

            // Stops at the first URL that left a non-empty file; a successful but empty download
            // moves on to the next URL.
            if (failure == null && outputFile.exists() && outputFile.length() > 0L) {
                break;
            }
        }

        if (failure != null) {
            return new Failed("download error: " + failure);
        }

        // Reached with failure null. The file is hashed again so that the bytes on disk, not the
        // network response, decide whether it is accepted.
        if (outputFile.exists() && outputFile.length() != 0L) {
            String actual = AppUtilsKt.sha256Hex(outputFile);
            if (!actual.equalsIgnoreCase(reference)) {
                // A mismatching file is deleted so a later run does not find it and consider it
                // again.
                outputFile.delete();
                return new Failed("sha-256 mismatch \u2014 refusing to install (expected " + reference + ", got " + actual + ")");
            }
            return new Verified(outputFile);
        }

        // Reached when every attempt succeeded yet left no bytes, for example when both URLs
        // answer with empty bodies.
        return new Failed("download produced an empty file");
    }
}
