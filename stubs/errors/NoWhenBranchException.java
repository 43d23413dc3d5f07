// Stand-in for Kotlin's NoWhenBranchMatchedException (renamed in this build).
package errors;

public final class NoWhenBranchException extends RuntimeException {
}
