/*
 * Static libGDX helpers that resolve internal asset paths, flatten a directory tree into a list of
 * file paths, and run a blocking HTTP GET. The GET sends its request through Gdx.net and parks the
 * calling thread on a one-count latch. The listener releases the latch on a response, a failure or
 * a cancellation. It hands the body back through a one-element array shared with the calling
 * thread.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FileUtils {
    public static FileHandle internalFile(String path) {
        return Gdx.files.internal(path);
    }

    /**
     * Depth-first: directories are descended into and only non-directory handles add their path,
     * so an empty directory adds nothing to the collector.
     */
    public static void listFilesRecursive(FileHandle root, List<String> collector) {
        if (root.isDirectory()) {
            for (FileHandle child : root.list()) listFilesRecursive(child, collector);
        }
        else {
            collector.add(root.path());
        }
    }
    // Blocks for up to ten seconds waiting for the response body.
    public static String httpGetString(String url ) {
        // A one-element array lets the anonymous listener store the body that this thread returns;
        // it stays null on failure, cancellation, a read error or a timeout.
        final String[] result = new String[ 1 ];
        final CountDownLatch latch = new CountDownLatch( 1 );
        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method( "GET" ).url( url ).build();
        Gdx.net.sendHttpRequest( request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse( Net.HttpResponse httpResponse ) {
                try {
                    result[ 0 ] = httpResponse.getResultAsString();
                } catch ( GdxRuntimeException e ) {
                    Gdx.app.error( "HTTP GET", "Failed to parse response", e );
                } finally {
                    // Counting down in finally releases the waiting thread even when reading the
                    // body throws.
                    latch.countDown();
                }
            }

            @Override
            public void failed( Throwable t ) {
                Gdx.app.error( "HTTP GET", "Request failed", t );
                latch.countDown();
            }

            @Override
            public void cancelled() {
                Gdx.app.log( "HTTP GET", "Request cancelled" );
                latch.countDown();
            }
        } );
        try {
            // The boolean from await is ignored, so after a timeout the method returns result[0]
            // as it stands at that moment.
            latch.await( 10, TimeUnit.SECONDS );
        } catch ( InterruptedException e ) {
            // On interrupt the stack trace is printed and the method still returns result[0] as it
            // stands.
            e.printStackTrace();
        }
        return result[ 0 ];
    }

}
