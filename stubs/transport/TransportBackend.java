// Stand-in for the send parts of datatransport-cct's CctTransportBackend (its HttpRequest and
// HttpResponse), which the served jar keeps package-private: the encoder and read timeout a send
// uses, the request it sends and the response it returns.
package transport;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

public final class TransportBackend {
    public final DataEncoder encoder;
    public final int readTimeout;

    public TransportBackend(DataEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    /** One batch of log events to post to url. */
    public static final class Request {
        public final URL url;
        public final BatchedLogRequest payload;
        public final String apiKey;

        /**
         * Has no withUrl copy for following a redirect, unlike CctTransportBackend's HttpRequest.
         */
        public Request(URL url, BatchedLogRequest payload, String apiKey) {
            this.url = url;
            this.payload = payload;
            this.apiKey = apiKey;
        }
    }

    /** The status code, the redirect target (if any) and the server's requested wait. */
    public static final class Response {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public Response(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
