/* Working replacement for the pull-to-refresh library (no registry serves it): the header transformer for appcompat action bars. */
package uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock;

import uk.co.senab.actionbarpulltorefresh.library.BlissDefaultHeaderTransformer;

public class AbsBlissHeaderTransformer extends BlissDefaultHeaderTransformer {
}
