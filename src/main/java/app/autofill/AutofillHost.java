package app.autofill;

/**
 * A view host that takes part in autofill.
 */
public interface AutofillHost {
}
