/*
 * Pairs two java.lang.reflect.Field references in final fields, set once by the constructor and
 * read either directly or through the two getters.
 */
package unnamed;

import java.lang.reflect.Field;

/**
 * Holds a primary and a secondary field
 */
public final class FieldPair {

    public final Field primaryField;
    public final Field secondaryField;

    public FieldPair(int sortIndex, Field primaryField, Field secondaryField) {
        this.primaryField = primaryField;
        this.secondaryField = secondaryField;
    }

    public Field getPrimaryField() {
        return primaryField;
    }

    public Field getSecondaryField() {
        return secondaryField;
    }
}
