/*
 * Response body built from a byte source, a length and an optional content-type string, all
 * supplied up front and returned as stored.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SourceResponseBody extends ResponseBody {
   public final String contentType;
   public final long contentLength;
   public final ByteSourceBuffer bodySource;

   @Override
   @NotNull
   public ByteSourceBuffer getSource() {
      return bodySource;
   }

   @Override
   public long getContentLength() {
      // Returned exactly as passed to the constructor, with no validation.
      return contentLength;
   }

   @Override
   @Nullable
   public MediaType getParsedContentType() {
      // Parses the stored string again on every call, with no caching; a null content type returns
      // null without parsing.
      return contentType != null ? MediaType.Companion.parse(contentType) : null;
   }

   public SourceResponseBody(@Nullable String contentType, long contentLength, @NotNull ByteSourceBuffer source) {
      this.contentType = contentType;
      this.contentLength = contentLength;
      this.bodySource = source;
   }
}
