/*
 * Holds an init response as public fields that also have plain getters and setters. The top level
 * carries url, status and code, with a nested DataBean for game settings. DataBean in turn holds a
 * ConfigUrlBean for mode and jsonUrl. The comment blocks show sample JSON for each level. None of
 * the classes holds logic, so all values are exactly what was set or filled in.
 */
package com.lorriria.driverlibrary.bean;

public class InitBean {
    /**
     * status : success
     * code : 1
     * data : {"gameName":"hanfu","check":"1","configUrl":{"mode":"dev"}}
     */

    public String url;
    public String status;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    public int code;
    /**
     * Stays null until set, as do configUrl and nativeConfig inside it, so readers of nested
     * values should check each level.
     */
    public DataBean data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * gameId : 1
         * params : 平台号
         * nativeConfig : {"test":"aaa","dir_ob":"action_report"}
         * check : 1
         * customerLang : zh-cn
         * configUrl : {"mode":"dev"}
         * androidBtnBack :
         */

        public int gameId;
        public String params;
        public NativeConfigBean nativeConfig;
        /**
         * Kept as a string, as in the sample value "1", not as a number or boolean.
         */
        public String check;
        public String customerLang;
        public ConfigUrlBean configUrl;
        /**
         * A primitive boolean, so it is false when never set.
         */
        public boolean androidBtnBack;

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public NativeConfigBean getNativeConfig() {
            return nativeConfig;
        }

        public void setNativeConfig(NativeConfigBean nativeConfig) {
            this.nativeConfig = nativeConfig;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public ConfigUrlBean getConfigUrl() {
            return configUrl;
        }

        public void setConfigUrl(ConfigUrlBean configUrl) {
            this.configUrl = configUrl;
        }

        public boolean isAndroidBtnBack() {
            return androidBtnBack;
        }

        public void setAndroidBtnBack(boolean androidBtnBack) {
            this.androidBtnBack = androidBtnBack;
        }


        /**
         * The value of DataBean.configUrl; mode holds strings such as dev in the sample.
         */
        public static class ConfigUrlBean {
            /**
             * mode : dev
             */

            public String jsonUrl;
            public String mode;

            public String getJsonUrl() {
                return jsonUrl;
            }

            public void setJsonUrl(String jsonUrl) {
                this.jsonUrl = jsonUrl;
            }

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }
        }
    }
}
