/*
 * Integer result codes held as constants: a success and failure pair at the top, plus nested
 * SnsCodes and GeneralCodes groups.
 */
package com.huawei.hms.support.api.entity.request;

public interface Codes {

    /**
     * 0 is also BaseResult's default code.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    public interface SnsCodes {

        /**
         * Eight consecutive values, 907135000 through 907135007, one per constant.
         */
        public static final int SNS_CODE_1 = 907135000;
        public static final int SNS_CODE_2 = 907135001;
        public static final int SNS_CODE_3 = 907135002;
        public static final int SNS_CODE_4 = 907135003;
        public static final int SNS_CODE_5 = 907135004;
        public static final int SNS_CODE_6 = 907135005;
        public static final int SNS_CODE_7 = 907135006;
        public static final int SNS_CODE_8 = 907135007;
    }

    public interface GeneralCodes {

        public static final int FIRST_ERROR = 1000;
        public static final int SECOND_ERROR = 1001;
    }
}
