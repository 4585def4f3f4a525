package app.bluetooth;

public final class JieliIds {
   public final int cid;
   public final int bid;
   public final int pid;

   public JieliIds(int cid, int bid, int pid) {
      this.cid = cid;
      this.bid = bid;
      this.pid = pid;
   }

   /**
    * Value equality over cid, bid and pid, so instances work as map or set keys.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof JieliIds) {
         JieliIds ids = (JieliIds)other;
         if (this.cid != ids.cid) {
            return false;
         } else if (this.bid != ids.bid) {
            return false;
         } else {
            return this.pid == ids.pid;
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      int cidHash = Integer.hashCode(this.cid);
      int bidHash = Integer.hashCode(this.bid);
      // With the 31 multiplier, equal cid, bid and pid always give equal hashes, matching equals.
      return (cidHash * 31 + bidHash) * 31 + Integer.hashCode(this.pid);
   }

   @Override
   public String toString() {
      return "JieliIds(cid=" + this.cid + ", bid=" + this.bid + ", pid=" + this.pid + ")";
   }
}
