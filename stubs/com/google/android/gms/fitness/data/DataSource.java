// Stand-in for the unserved Google Fit DataSource: which app and data type data comes from.
package com.google.android.gms.fitness.data;

public class DataSource {
    public static final int TYPE_RAW = 0;

    final String appPackageName;
    final DataType dataType;
    final int type;

    private DataSource(Builder b) {
        appPackageName = b.appPackageName;
        dataType = b.dataType;
        type = b.type;
    }

    public static class Builder {
        private String appPackageName;
        private DataType dataType;
        private int type;

        public Builder setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * build() checks nothing here, whereas Google Fit's build() throws when no data type was
         * set.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}
