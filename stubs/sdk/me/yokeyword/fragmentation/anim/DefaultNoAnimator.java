// Stand-in for the Fragmentation library's DefaultNoAnimator: screen changes without animation.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
