package com.cyrotec.app.log.ali;

/**
 * addPropertyForJsonObject tests only the STRING_ constants, and the null ones among them apply to
 * items of any type. The NUMBER_ and BOOLEAN_ constants get no null handling, so a null value for
 * those items throws.
 */
public enum LogNullEmptyStrategy {
    // throw exception with detail description
    NUMBER_NULL_THROW_LOG(0),
    STRING_NULL_THROW_LOG(0),
    BOOLEAN_NULL_THROW_LOG(0),

    STRING_EMPTY_THROW_LOG(1),

    // get default value, value will not be null or empty
    NUMBER_NULL_DEFAULT(2),
    STRING_NULL_DEFAULT(2),
    BOOLEAN_NULL_DEFAULT(2),

    STRING_EMPTY_DEFAULT(3),

    // don't throw, just ignore where it is null, it will not be inserted into json
    STRING_NULL_THROW_FIELD(4),
    NUMBER_NULL_THROW_FIELD(4),
    BOOLEAN_NULL_THROW_FIELD(4),

    STRING_EMPTY_THROW_FIELD(5);

    /**
     * Groups constants by kind and is not read by addPropertyForJsonObject.
     */
    private int value;

    LogNullEmptyStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
