/*
 * Static helpers that expose an iterator as an ordered stream and settle CompletableFutures with
 * values, errors or Retrofit responses.
 */
package app.futures;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class FutureAdapters {
   /**
    * Size is reported as unknown, so splits cannot be balanced; ORDERED keeps the iterator's
    * sequence.
    */
   public final static Spliterator toSpliterator(Iterator it) {
      return Spliterators.spliteratorUnknownSize(it, Spliterator.ORDERED);
   }

   /**
    * The supplier runs only when a terminal operation starts; false makes the stream sequential.
    */
   public final static Stream toStream(Supplier stm) {
      return StreamSupport.stream(stm, Spliterator.ORDERED, false);
   }

   /**
    * A future that is already done ignores this, so the first completion wins.
    */
   public final static<T> void completeFuture(final CompletableFuture<T> fut, final T value) {
      fut.complete(value);
   }

   public final static void failFuture(final CompletableFuture<?> fut, final Throwable error) {
      fut.completeExceptionally(error);
   }
   public final static void failFutureWithHttpException(final CompletableFuture<?> fut, final HttpException error) {
      fut.completeExceptionally(error);
   }

   public final static void completeFutureWithResponse(final CompletableFuture<Response> fut, final Response response) {
      fut.complete(response);
   }
}
