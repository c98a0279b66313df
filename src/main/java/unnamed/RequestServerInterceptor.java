/*
 * Performs the actual HTTP exchange for one request as the step that talks to the server. It
 * writes the request headers and, when the method allows one, the body, then reads the response
 * headers and attaches the response body stream. All network work goes through the Exchange taken
 * from the RealInterceptorChain, and the calls on it must come in order: write headers, write or
 * skip the body, finish the request, then read the response headers. It also handles Expect:
 * 100-continue, an unrequested 100 interim response, a 101 upgrade for WebSockets, Connection:
 * close, and bodies on 204/205.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the network call to the server: writes the request and reads the response.
 */
    public final class RequestServerInterceptor implements Interceptor {
        /**
         * When true, a 101 response is given an empty body instead of one opened from the
         * exchange.
         */
        public final boolean forWebSocket;

        public RequestServerInterceptor(boolean forWebSocket) {
            this.forWebSocket = forWebSocket;
        }

        @Override
        @NotNull
        public Response intercept(@NotNull Chain chain) throws IOException {
            Intrinsics.checkNotNullParameter(chain, "chain");
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            Exchange exchange = realChain.getExchange$okhttp();
            // The chain must already hold an exchange; a null one fails here before any bytes are
            // written.
            Intrinsics.checkNotNull(exchange);
            Request request = realChain.getRequest$okhttp();
            RequestBody requestBody = request.body();
            // Taken before the headers are written, so it marks the start of sending.
            long sentRequestMillis = System.currentTimeMillis();


            exchange.writeRequestHeaders(request);


            Response.Builder responseBuilder = null;
            boolean invokeStartEvent = true;
            //判断请求方法是不是需要body
            if (HttpMethod.permitsRequestBody(request.method()) && requestBody != null) {  ////根据是否是"Expect: 100-continue"来确定是不是默认要发送请求body.
                //可以先发送请求头部信息，然后返回响应，如果响应码为100，
                // 才将body数据写入并发送出去
                //HTTP规定客户端可以发送Expect:100-continue请求头以确定服务器是否接受该body数据
                if (StringsKt.equals("100-continue", request.header("Expect"), true)) {
                    // The headers are flushed before waiting so the server can see them. A null
                    // builder from readResponseHeaders(true) means the body should still be sent;
                    // a non-null one is a final answer that came without it.
                    exchange.flushRequest();
                    responseBuilder = exchange.readResponseHeaders(true);
                    exchange.responseHeadersStart();
                    // The headers-start event has fired, so later steps must not fire it again.
                    invokeStartEvent = false;
                }
                //若有必要则写入并接送出请求body数据
                if (responseBuilder == null) {
                    // A duplex body is written to a sink opened in duplex mode after the headers
                    // are flushed, and that sink is not closed here, so the body can keep
                    // streaming while the response is read.
                    if (requestBody.isDuplex()) {
                        exchange.flushRequest();
                        requestBody.writeTo(Okio.buffer(
                                exchange.createRequestBody(request, true)
                        ));
                    } else {
                        // A normal body is written in full and its sink closed, which ends the
                        // body on the wire.
                        BufferedSink bufferedRequestBody = Okio.buffer(
                                exchange.createRequestBody(request, false)
                        );
                        requestBody.writeTo(bufferedRequestBody);
                        bufferedRequestBody.close();
                    }
                } else {
                    //如果不允许多路复用则连接会被关闭
                    exchange.noRequestBody();
                    // The server answered before the body was sent; a connection that is not
                    // multiplexed is then barred from further exchanges.
                    if (!exchange.getConnection$okhttp().isMultiplexed$okhttp()) {
                        exchange.noNewExchangesOnConnection();
                    }
                }
            } else {
                //不发送请求body
                exchange.noRequestBody();
            }

            // Duplex bodies stay open, so finishRequest runs only when there is no body or the
            // body is not duplex.
            if (requestBody == null || !requestBody.isDuplex()) {
                //非双工请求body，结束请求
                exchange.finishRequest();
            }

            if (responseBuilder == null) {
                // Reached whenever the headers were not read early: there was no body, the body
                // was sent, or there was no Expect header.
                responseBuilder = exchange.readResponseHeaders(false);
                Intrinsics.checkNotNull(responseBuilder);
                if (invokeStartEvent) {
                    //开始读取响应头
                    exchange.responseHeadersStart();
                    invokeStartEvent = false;
                }
            }

            //在这里读入实际的响应报文
            Response response = responseBuilder
                    .request(request)
                    .handshake(exchange.getConnection$okhttp().handshake())
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis()).build();
            int code = response.code();
            //如果消息code=100则重新尝试读入消息
            if (code == 100) {
                // A 100 can arrive without an Expect header; it is dropped and the next set of
                // headers is read as the real response.
                responseBuilder = exchange.readResponseHeaders(false);
                Intrinsics.checkNotNull(responseBuilder);
                if (invokeStartEvent) {
                    exchange.responseHeadersStart();
                }
                response = responseBuilder
                        .request(request)
                        .handshake(exchange.getConnection$okhttp().handshake())
                        .sentRequestAtMillis(sentRequestMillis)
                        .receivedResponseAtMillis(System.currentTimeMillis()).build();
                code = response.code();
            }

            // Called with the final response, after any 100 has been skipped.
            exchange.responseHeadersEnd(response);
            Response responseCom;
            if (this.forWebSocket && code == 101) {
                //connection is upgrading, but we need to ensure interceptors see a non-null response body.
                responseCom = response.newBuilder().body(Util.EMPTY_RESPONSE).build();
            } else {
                responseCom = response.newBuilder().body(
                        exchange.openResponseBody(response)
                ).build();
            }
            // Connection: close on either the request or the response stops the connection from
            // taking new exchanges.
            if (StringsKt.equals("close", responseCom.request().header("Connection"), true) || StringsKt.equals("close",
                    Response.header$default(responseCom, "Connection", null, 2, null), true
            )) {
                exchange.noNewExchangesOnConnection();
            }
            if ((code == 204 || code == 205)) {
                ResponseBody body = responseCom.body();
                // An unknown length (-1) or zero passes; for example, a 204 with Content-Length 10
                // throws "HTTP 204 had non-zero Content-Length: 10".
                if ((body != null ? body.contentLength() : -1L) > 0) {
                    throw new ProtocolException(
                            "HTTP " + code + " had non-zero Content-Length: " + ((Object) responseCom.body() != null ? Long.valueOf(responseCom.body().contentLength()) : null)
                    );
                }
            }
            return responseCom;
        }
    }
