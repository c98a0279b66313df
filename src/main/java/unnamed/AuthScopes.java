/*
 * Holds the set of granted scopes in one public, mutable field.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class AuthScopes {
    public Set<Scope> grantedScopes;
}
