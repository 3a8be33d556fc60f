/*
 * Builds translationY animations for the cards of a DragCardView into the shared animatorSet. Each
 * animator starts from the card's current translation, so a new layout carries on from wherever an
 * unfinished one left the cards. Targets are computed from each child's layout top, so translation
 * 0 always means the position the view gave that card.
 */
package com.lanvevio.android.view.dragcardview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards' default animation: a picked card slides up to the top and the others stack below
 * the shown area, each the collapsed gap apart; picking the selected card again lays every card
 * back where the view put it.
 */
public class DefaultCardAnimatorAdapter extends CardAnimatorAdapter {

    public DefaultCardAnimatorAdapter(DragCardView view) {
        super(view);
    }

    @Override
    protected void layoutSelectedCard(DragCardView.CardItem item) {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < cardView.getChildCount(); i++) {
            View child = cardView.getChildAt(i);
            // Returning every child to translation 0 restores the view's own layout.
            animators.add(ObjectAnimator.ofFloat(child, "translationY", child.getTranslationY(), 0f));
        }
        animatorSet.playTogether(animators);
    }

    @Override
    protected void layoutStackedCard(DragCardView.CardItem item, int position) {
        List<Animator> animators = new ArrayList<>();
        int stackIndex = 0;
        int stackTop = cardView.getPaddingTop() + cardView.getShowHeight();
        for (int i = 0; i < cardView.getChildCount(); i++) {
            View child = cardView.getChildAt(i);
            float target;
            if (child == item.view) {
                // Moves the picked card so its top lands on the top padding; a top of 300 with
                // padding 20 gives -280.
                target = cardView.getPaddingTop() - child.getTop();
            } else {
                // stackIndex counts only the other cards, in child order, so the first of them
                // gets computeStackOffset(0) below paddingTop plus showHeight.
                target = stackTop + computeStackOffset(stackIndex++) - child.getTop();
            }
            animators.add(ObjectAnimator.ofFloat(child, "translationY", child.getTranslationY(), target));
        }
        animatorSet.playTogether(animators);
    }
}
