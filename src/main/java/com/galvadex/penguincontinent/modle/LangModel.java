/*
 * Getter-only holder of one language option, filled by JSON parsing from the keys name and value.
 */
package com.galvadex.penguincontinent.modle;

/**
 * 语言选项：name为显示名称，value为语言代码（zh、en）
 */
public class LangModel {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
