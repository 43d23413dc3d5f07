/*
 * Holds lookup tables that turn an enum constant into a small fixed case number: each array is
 * indexed by a constant's ordinal() and holds 1, 2, 3 and so on in the order the constants are
 * listed here. A switch can read the matching array at a value's ordinal and branch on that
 * number, so its cases stay stable even if the enum's declaration order changes. All arrays are
 * filled once, when the class is first initialised, and are only read after that. A slot holding 0
 * means the constant is unmapped, and a switch on it falls to its default branch.
 */
package app.firestore.util;

import v4.ValueKind;
import v4.WriteOperationType;
import v4.CompositeOperator;
import v4.OrderDirection;
import v4.FieldFilterOperator;
import v4.FilterType;
import v4.WatchChangeCase;
import v4.UnaryFilterOperator;
import v4.PreconditionType;
import v4.TargetChangeType;

public abstract class EnumSwitchMaps {
    /**
     * Sizing from values().length makes every ordinal a valid index. A constant added to the enum
     * later gets a slot that stays 0 until it is listed below.
     */
    public static final int[] $SwitchMap$v4$WatchChangeCase = new int[WatchChangeCase.values().length];
    public static final int[] $SwitchMap$v4$TargetChangeType;
    public static final int[] $SwitchMap$v4$OrderDirection;
    public static final int[] $SwitchMap$v4$FieldFilterOperator;
    public static final int[] $SwitchMap$query$FilterOperator;
    public static final int[] $SwitchMap$v4$UnaryFilterOperator;
    public static final int[] $SwitchMap$v4$FilterType;
    public static final int[] $SwitchMap$v4$CompositeOperator;
    public static final int[] $SwitchMap$query$CompositeFilterOperator;
    public static final int[] $SwitchMap$v4$ValueKind;
    public static final int[] $SwitchMap$com$google$firebase$firestore$local$QueryPurpose;
    public static final int[] $SwitchMap$v4$FieldTransformType;
    public static final int[] $SwitchMap$v4$PreconditionType;
    public static final int[] $SwitchMap$v4$WriteOperationType;

    static {
        // Catching NoSuchFieldError lets one constant be absent from the enum at run time without
        // stopping the whole initialiser. That slot simply stays 0 while the remaining entries are
        // still filled.
        try {
            $SwitchMap$v4$WatchChangeCase[WatchChangeCase.TARGET_CHANGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$WatchChangeCase[WatchChangeCase.DOCUMENT_CHANGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$WatchChangeCase[WatchChangeCase.DOCUMENT_DELETE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$WatchChangeCase[WatchChangeCase.DOCUMENT_REMOVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$WatchChangeCase[WatchChangeCase.FILTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$WatchChangeCase[WatchChangeCase.RESPONSETYPE_NOT_SET.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        // Each array is allocated just before it is filled. Moving a fill block above its
        // allocation would index a null array and fail class initialisation.
        $SwitchMap$v4$TargetChangeType = new int[TargetChangeType.values().length];
        try {
            $SwitchMap$v4$TargetChangeType[TargetChangeType.NO_CHANGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$TargetChangeType[TargetChangeType.ADD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$TargetChangeType[TargetChangeType.REMOVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$TargetChangeType[TargetChangeType.CURRENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$TargetChangeType[TargetChangeType.RESET.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            // UNRECOGNIZED gets its own case number, 6, so a switch can treat an unknown wire
            // value separately from the five named change types.
            $SwitchMap$v4$TargetChangeType[TargetChangeType.UNRECOGNIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        // Reading this array at DESCENDING.ordinal() gives 2, whatever that ordinal is, and
        // ASCENDING gives 1.
        $SwitchMap$v4$OrderDirection = new int[OrderDirection.values().length];
        try {
            $SwitchMap$v4$OrderDirection[OrderDirection.ASCENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$OrderDirection[OrderDirection.DESCENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The numbers run from 1 for LESS_THAN to 10 for NOT_IN. A switch using this map must use
        // these exact values.
        $SwitchMap$v4$FieldFilterOperator = new int[FieldFilterOperator.values().length];
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.LESS_THAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.LESS_THAN_OR_EQUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.EQUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.NOT_EQUAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Here GREATER_THAN_OR_EQUAL is 5 and GREATER_THAN is 6, which is the reverse of the
            // query.FilterOperator map below.
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.GREATER_THAN_OR_EQUAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.GREATER_THAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.ARRAY_CONTAINS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.IN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.ARRAY_CONTAINS_ANY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldFilterOperator[FieldFilterOperator.NOT_IN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // The query-side operators get their own table because the numbering differs. GREATER_THAN
        // is 5 and GREATER_THAN_OR_EQUAL is 6, so a case number from one map must never be used in
        // a switch built on the other.
        $SwitchMap$query$FilterOperator = new int[query.FilterOperator.values().length];
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.LESS_THAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.LESS_THAN_OR_EQUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.EQUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.NOT_EQUAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.GREATER_THAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.GREATER_THAN_OR_EQUAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.ARRAY_CONTAINS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.IN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.ARRAY_CONTAINS_ANY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$FilterOperator[query.FilterOperator.NOT_IN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // The four unary operators are numbered 1 to 4, with IS_NAN first and IS_NOT_NULL last.
        $SwitchMap$v4$UnaryFilterOperator = new int[UnaryFilterOperator.values().length];
        try {
            $SwitchMap$v4$UnaryFilterOperator[UnaryFilterOperator.IS_NAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$UnaryFilterOperator[UnaryFilterOperator.IS_NULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$UnaryFilterOperator[UnaryFilterOperator.IS_NOT_NAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$UnaryFilterOperator[UnaryFilterOperator.IS_NOT_NULL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // COMPOSITE_FILTER maps to 1, FIELD_FILTER to 2 and UNARY_FILTER to 3. Any other
        // FilterType constant reads 0 and reaches a switch's default branch.
        $SwitchMap$v4$FilterType = new int[FilterType.values().length];
        try {
            $SwitchMap$v4$FilterType[FilterType.COMPOSITE_FILTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FilterType[FilterType.FIELD_FILTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FilterType[FilterType.UNARY_FILTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The v4 and query composite operators both number AND as 1 and OR as 2. They still live
        // in separate arrays because the ordinals of two different enums need not match.
        $SwitchMap$v4$CompositeOperator = new int[CompositeOperator.values().length];
        try {
            $SwitchMap$v4$CompositeOperator[CompositeOperator.AND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$CompositeOperator[CompositeOperator.OR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$query$CompositeFilterOperator = new int[query.CompositeFilterOperator.values().length];
        try {
            $SwitchMap$query$CompositeFilterOperator[query.CompositeFilterOperator.AND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$query$CompositeFilterOperator[query.CompositeFilterOperator.OR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Only two ValueKind constants are mapped here. Every other kind reads 0, so a switch over
        // this table handles those kinds only in its default branch.
        $SwitchMap$v4$ValueKind = new int[ValueKind.values().length];
        try {
            $SwitchMap$v4$ValueKind[ValueKind.FIELD_REFERENCE_VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$ValueKind[ValueKind.FUNCTION_VALUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Covers four query purposes, from LISTEN as 1 to LIMBO_RESOLUTION as 4.
        $SwitchMap$com$google$firebase$firestore$local$QueryPurpose = new int[com.google.firebase.firestore.local.QueryPurpose.values().length];
        try {
            $SwitchMap$com$google$firebase$firestore$local$QueryPurpose[com.google.firebase.firestore.local.QueryPurpose.LISTEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$firebase$firestore$local$QueryPurpose[com.google.firebase.firestore.local.QueryPurpose.EXISTENCE_FILTER_MISMATCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$firebase$firestore$local$QueryPurpose[com.google.firebase.firestore.local.QueryPurpose.EXISTENCE_FILTER_MISMATCH_BLOOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$firebase$firestore$local$QueryPurpose[com.google.firebase.firestore.local.QueryPurpose.LIMBO_RESOLUTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // The four field transforms are numbered in the order listed, starting with
        // SET_TO_SERVER_VALUE as 1 and ending with INCREMENT as 4.
        $SwitchMap$v4$FieldTransformType = new int[v4.FieldTransformType.values().length];
        try {
            $SwitchMap$v4$FieldTransformType[v4.FieldTransformType.SET_TO_SERVER_VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldTransformType[v4.FieldTransformType.APPEND_MISSING_ELEMENTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldTransformType[v4.FieldTransformType.REMOVE_ALL_FROM_ARRAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$FieldTransformType[v4.FieldTransformType.INCREMENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$v4$PreconditionType = new int[PreconditionType.values().length];
        try {
            $SwitchMap$v4$PreconditionType[PreconditionType.UPDATE_TIME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$PreconditionType[PreconditionType.EXISTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // CONDITIONTYPE_NOT_SET gets case 3, which lets a switch tell an empty precondition apart
        // from an unmapped constant, since unmapped constants read 0.
        try {
            $SwitchMap$v4$PreconditionType[PreconditionType.CONDITIONTYPE_NOT_SET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // This is the last table filled. UPDATE maps to 1, DELETE to 2 and VERIFY to 3.
        $SwitchMap$v4$WriteOperationType = new int[WriteOperationType.values().length];
        try {
            $SwitchMap$v4$WriteOperationType[WriteOperationType.UPDATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$v4$WriteOperationType[WriteOperationType.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // If VERIFY is missing at run time, its slot stays 0 while UPDATE and DELETE keep their
        // numbers.
        try {
            $SwitchMap$v4$WriteOperationType[WriteOperationType.VERIFY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
