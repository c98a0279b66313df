/*
 * Walks one horizontal or vertical chain of linked ConstraintWidget objects and records its shape:
 * its first and last widgets, its visible ones, and which widgets size by match-constraint and how
 * their weights add up. The constructor fixes the start widget, orientation and anchor flag.
 * compute() runs computeChain() the first time only, and callers then read the public fields.
 * While walking, computeChain() also rewrites each widget's mNextChainWidget and
 * mListNextMatchConstraintsWidget slots for this orientation, so the widgets themselves carry the
 * chain order and the list of match-constraint members.
 */
package unnamed;

import java.util.ArrayList;

public class ChainState {
    public boolean anchorAtFirst;
    public int orientation;
    public int visitCount;
    public int matchCount;
    /**
     * Set by compute(); once it is true, later compute() calls do not walk the chain again.
     */
    public boolean computed;
    public boolean hasMixedWeight;
    public boolean hasPositiveWeight;
    public boolean hasNegativeWeight;
    public ConstraintWidget startWidget;
    public ConstraintWidget head;
    public ConstraintWidget tail;
    public ConstraintWidget firstConnected;
    public ConstraintWidget lastConnected;
    public ConstraintWidget firstVisible;
    public ConstraintWidget lastVisible;

    /**
     * Visible match-constraint widgets whose default is 0 or 3, in chain order; stays null when
     * there are none.
     */
    public ArrayList<ConstraintWidget> matchWidgets;
    /**
     * Sums only strictly positive weights; zero and negative weights add nothing.
     */
    public float totalWeight = 0;

    public ChainState(ConstraintWidget widget, int orientation, boolean anchorAtFirst) {
        this.startWidget = widget;
        this.orientation = orientation;
        this.anchorAtFirst = anchorAtFirst;
    }

    public void compute() {
        if (!computed) {
            computeChain();
        }
        computed = true;

    }

    /**
     * Counters and lists are not reset here, so calling this directly after compute() adds a
     * second pass's counts on top of the first.
     */
    public final void computeChain() {
        // The anchor at orientation*2+1 is followed to the next widget, and the next widget's
        // anchor at orientation*2 must point back; for orientation 1 these are indexes 3 and 2.
        int chainAnchorIndex = orientation * 2;

        ConstraintWidget previousWidget = startWidget;

        ConstraintWidget widget = startWidget;

        boolean done = false;
        while (!done) {
            visitCount++;
            // Both links are cleared before being rebuilt, so links from an earlier walk do not
            // survive on widgets that are still in the chain.
            widget.mNextChainWidget[orientation] = null;
            widget.mListNextMatchConstraintsWidget[orientation] = null;

            // 8 is the GONE visibility
            if (widget.getVisibility() != 8) {
                if (firstConnected == null) {
                    firstConnected = widget;
                }
                // Overwritten on each visible widget, so after the walk it holds the last visible
                // widget.
                firstVisible = widget;

                if (widget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    // Defaults 0, 3 and 2 count toward matchCount and join the head-to-tail list;
                    // only 0 and 3 also pass isMatchConstrained and set the weight flags.
                    if (widget.mResolvedMatchConstraintDefault[orientation] == 0
                            || widget.mResolvedMatchConstraintDefault[orientation] == 3
                            || widget.mResolvedMatchConstraintDefault[orientation] == 2) {
                        matchCount++;

                        if (widget.mWeight[orientation] > 0.0f) {
                            totalWeight += widget.mWeight[orientation];
                        }

                        // Example: three such widgets with weights 2, -1 and 0 give totalWeight 2
                        // and set the negative flag (from -1) and the positive flag (from 0, which
                        // the else branch takes), so hasMixedWeight ends up true.
                        if (isMatchConstrained(widget, orientation)) {
                            if (widget.mWeight[orientation]
                                    < 0.0f) {
                                hasNegativeWeight = true;
                            } else {
                                hasPositiveWeight = true;
                            }
                            if (matchWidgets == null) {
                                matchWidgets = new ArrayList<ConstraintWidget>();
                            }
                            matchWidgets.add(widget);
                        }

                        if (head == null) {
                            head = widget;
                        }
                        // Links the match-constraint widgets through
                        // mListNextMatchConstraintsWidget from head to tail and skips the widgets
                        // in between.
                        if (tail != null) {
                            tail.mListNextMatchConstraintsWidget[orientation] = widget;
                        }

                        tail = widget;
                    }
                }
            }

            // On the first pass previousWidget is the widget itself, so no self-link is written.
            if (previousWidget != widget) {
                previousWidget.mNextChainWidget[orientation] = widget;
            }

            ConstraintWidget next = widget;
            ConstraintAnchor nextAnchor = widget.mListAnchors[chainAnchorIndex + 1].mTarget;
            if (nextAnchor != null) {
                next = nextAnchor.mOwner;
                // A link counts only if it is mutual; a one-way connection ends the chain at the
                // current widget.
                if (next.mListAnchors[chainAnchorIndex].mTarget == null
                        || next.mListAnchors[chainAnchorIndex].mTarget.mOwner != widget) {
                    next = null;
                }
            } else {
                next = null;
            }
            // Setting next back to the current widget leaves the last widget of the chain in
            // widget once the loop exits.
            if (next == null) {
                done = true;
                next = widget;
            }
            previousWidget = widget;
            widget = next;
        }

        lastConnected = widget;
        if (orientation == 0 && anchorAtFirst) {
            lastVisible = widget;
        } else {
            lastVisible = startWidget;
        }
        // True only when the isMatchConstrained widgets include at least one negative weight and
        // at least one weight of zero or more.
        hasMixedWeight = hasPositiveWeight && hasNegativeWeight;
    }

    /**
     * Requires the widget to be visible, MATCH_CONSTRAINT in this orientation, and of resolved
     * default 0 or 3; default 2 is excluded here even though computeChain counts it.
     */
    public static boolean isMatchConstrained(ConstraintWidget widget, int orientation) {
        return widget.getVisibility() != 8
                && widget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                && (widget.mResolvedMatchConstraintDefault[orientation] == 0
                || widget.mResolvedMatchConstraintDefault[orientation] == 3);
    }
}
