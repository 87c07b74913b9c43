// Stand-in for the Advance AI liveness SDK's markets.
package ai.advance.liveness.lib;

public enum Market {
	India
}
