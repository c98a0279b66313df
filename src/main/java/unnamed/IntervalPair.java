/*
 * Immutable pair of long values, start and end, built either directly or through a mutable builder
 * whose two fields both default to 0. DEFAULT is the pair built from those defaults, and neither
 * path checks that start precedes end.
 */
package unnamed;

public final class IntervalPair {
   public static final IntervalPair DEFAULT = new IntervalPairBuilder().build();

   public final long start;
   public final long end;

   public IntervalPair(long start, long end) {
      this.start = start;
      this.end = end;
   }

   public static IntervalPairBuilder newBuilder() {
      return new IntervalPairBuilder();
   }

   /**
    * The ProtoTag numbers are 2 for end and 1 for start, so the order of the getters has no effect
    * on the tags.
    */
   @ProtoTag(tag = 2)
   public long getEnd() {
      return end;
   }

   @ProtoTag(tag = 1)
   public long getStart() {
      return start;
   }

   /**
    * Builder for {@link IntervalPair} objects.
    */
   public static final class IntervalPairBuilder {
      public long start = 0L;
      public long end = 0L;

      public IntervalPair build() {
         return new IntervalPair(start, end);
      }

      public IntervalPairBuilder setEnd(long end) {
         this.end = end;
         return this;
      }

      public IntervalPairBuilder setStart(long start) {
         this.start = start;
         return this;
      }
   }
}
