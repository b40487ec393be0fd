// Stand-in for the Qiniu upload SDK (com.qiniu, not served here): upload settings (the region).
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

public final class Configuration {
    final Zone zone;

    private Configuration(Builder builder) {
        this.zone = builder.zone;
    }

    public static class Builder {
        private Zone zone = FixedZone.zone0;

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
