// Stand-in for the Fragmentation library's FragmentAnimator: the animations of a screen change.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
