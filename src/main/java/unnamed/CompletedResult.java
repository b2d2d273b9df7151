/*
 * Immutable value holding the outcome of a cancellable task, together with an optional
 * cancellation handler, cancellation callback, idempotent-resume token and cancellation cause.
 * isCancelled is true exactly when a cause is set. callOnCancellation runs the handler and then
 * the callback through the given CancellableTask, each only when it is non-null. The mask-taking
 * constructor and copy$default follow Kotlin's default-argument form, where each set bit selects
 * the default for one parameter. equals and hashCode cover all five fields.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompletedResult {
  public final Object result;
  public final CancelHandler cancelHandler;
  public final OneArgFunction onCancellation;
  public final Object idempotentResume;
  public final Throwable cancelCause;

  public CompletedResult(Object result,
                         CancelHandler cancelHandler,
                         OneArgFunction onCancellation,
                         Object idempotentResume,
                         Throwable cancelCause) {
    super();
    this.result = result;
    this.cancelHandler = cancelHandler;
    this.onCancellation = onCancellation;
    this.idempotentResume = idempotentResume;
    this.cancelCause = cancelCause;
  }

  /**
   * Bits 2, 4, 8 and 16 replace cancelHandler, onCancellation, idempotentResume and cancelCause
   * with null, and result is always passed through; for example, mask 6 yields null for the
   * handler and the callback. The marker only keeps this signature distinct.
   */
  public CompletedResult(Object result, CancelHandler cancelHandler, OneArgFunction onCancellation,
                         Object idempotentResume, Throwable cancelCause, int mask, DefaultConstructorMarker marker) {
    this(result,
            (mask & 2) != 0 ? null : cancelHandler,
            (mask & 4) != 0 ? null : onCancellation,
            (mask & 8) != 0 ? null : idempotentResume,
            (mask & 16) != 0 ? null : cancelCause);
  }

  public final boolean isCancelled() {
    return this.cancelCause != null;
  }

  public final void callOnCancellation(CancellableTask cont, Throwable cause) {
    CancelHandler handler = this.cancelHandler;
    if (handler != null) {
      // The handler runs before the callback, and only the callback also receives the stored
      // result.
      cont.callCancelHandler(handler, cause);
    }

    OneArgFunction onCancel = this.onCancellation;
    if (onCancel != null) {
      cont.callOnCancellation(onCancel, cause, this.result);
    }
  }

  public final CompletedResult copy(Object result,
                                    CancelHandler cancelHandler,
                                    OneArgFunction onCancellation,
                                    Object idempotentResume,
                                    Throwable cancelCause) {
    return new CompletedResult(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
  }

  /**
   * Each set bit takes that field from source instead of the argument: mask 17 (1|16) keeps
   * source's result and cancelCause and uses the other three arguments. The marker is not read.
   */
  public static CompletedResult copy$default(CompletedResult source, Object result, CancelHandler cancelHandler, OneArgFunction onCancellation,
                                             Object idempotentResume, Throwable cancelCause, int mask, Object marker) {
    if ((mask & 1) != 0) {
      result = source.result;
    }

    if ((mask & 2) != 0) {
      cancelHandler = source.cancelHandler;
    }

    if ((mask & 4) != 0) {
      onCancellation = source.onCancellation;
    }

    if ((mask & 8) != 0) {
      idempotentResume = source.idempotentResume;
    }

    if ((mask & 16) != 0) {
      cancelCause = source.cancelCause;
    }

    return source.copy(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
  }

  @Override
  public String toString() {
    return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
  }

  @Override
  public int hashCode() {
    // Folds the fields as
    // ((((result*31+handler)*31+onCancellation)*31+idempotentResume)*31+cause), counting null as
    // 0, so objects that are equal by equals get the same hash; int overflow simply wraps.
    int causeHash = 0;
    Object value = this.result;
    int partHash;
    if (value != null) {
      partHash = value.hashCode();
    } else {
      partHash = 0;
    }

    int hash = partHash * 31;
    CancelHandler handler = this.cancelHandler;
    if (handler != null) {
      partHash = handler.hashCode();
    } else {
      partHash = 0;
    }

    hash = (hash + partHash) * 31;
    OneArgFunction onCancel = this.onCancellation;
    if (onCancel != null) {
      partHash = onCancel.hashCode();
    } else {
      partHash = 0;
    }

    hash = (hash + partHash) * 31;
    value = this.idempotentResume;
    if (value != null) {
      partHash = value.hashCode();
    } else {
      partHash = 0;
    }

    hash = (hash + partHash) * 31;
    Throwable cause = this.cancelCause;
    if (cause != null) {
      causeHash = cause.hashCode();
    }

    return hash + causeHash;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof CompletedResult) {
        CompletedResult that = (CompletedResult)other;
        // Intrinsics.areEqual is null-safe, so two null fields count as equal.
        if (!Intrinsics.areEqual(this.result, that.result) || !Intrinsics.areEqual(this.cancelHandler, that.cancelHandler) || !Intrinsics.areEqual(this.onCancellation, that.onCancellation) || !Intrinsics.areEqual(this.idempotentResume, that.idempotentResume) || !Intrinsics.areEqual(this.cancelCause, that.cancelCause)) {
          return false;
        }
      } else {
        return false;
      }
    }

    return true;
  }
}
