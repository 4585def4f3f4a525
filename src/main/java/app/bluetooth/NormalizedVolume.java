/*
 * Holds an immutable volume reading: the scaled volume, the raw device value, the raw maximum and
 * a source label. The scaled maximum is the constant 15, which feeds hashCode and toString but is
 * not stored.
 */
package app.bluetooth;

public final class NormalizedVolume {
   public final int volume;
   public final int rawVolume;
   public final int rawMaxVolume;
   public final String source;

   public NormalizedVolume(int volume, int rawVolume, int rawMaxVolume, String source) {
      super();
      this.volume = volume;
      this.rawVolume = rawVolume;
      this.rawMaxVolume = rawMaxVolume;
      this.source = source;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof NormalizedVolume) {
         NormalizedVolume that = (NormalizedVolume)other;
         if (this.volume != that.volume) {
            return false;
         } else if (this.rawVolume != that.rawVolume) {
            return false;
         } else if (this.rawMaxVolume != that.rawMaxVolume) {
            return false;
         } else {
            // source must be non-null, since both equals and hashCode call methods on it directly.
            return this.source.equals(that.source);
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Fields are hashed in the order volume, 15, rawVolume, rawMaxVolume, source, with
      // multiplier 31. The constant adds the same amount to every instance, so objects that are
      // equal still get equal hashes.
      int hash = Integer.hashCode(this.volume);
      // maxVolume is fixed at 15
      int result = hash * 31 + 15;
      hash = Integer.hashCode(this.rawVolume);
      result = result * 31 + hash;
      hash = Integer.hashCode(this.rawMaxVolume);
      result = result * 31 + hash;
      return result * 31 + this.source.hashCode();
   }

   @Override
   public String toString() {
      return "NormalizedVolume(volume=" + this.volume + ", maxVolume=" + 15 + ", rawVolume=" + this.rawVolume + ", rawMaxVolume=" + this.rawMaxVolume + ", source=" + this.source + ")";
   }
}
