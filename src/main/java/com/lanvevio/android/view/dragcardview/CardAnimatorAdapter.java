/*
 * Drives the selection animation of a DragCardView card. animateCard builds a fresh AnimatorSet
 * with the view's duration and lets a subclass fill it through layoutSelectedCard or
 * layoutStackedCard. Moving to another card first clears the old card's selection and stores the
 * new selectPosition, then reports start, end and cancel to both cards through onStateChanged with
 * codes 0, 1 and 2.
 */
package com.lanvevio.android.view.dragcardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * CardAnimatorAdapter  卡片的动画适配器
 */
public abstract class CardAnimatorAdapter {
    protected DragCardView cardView;//动画执行对象
    /**
     * Replaced on each accepted animateCard call, so listeners added to an earlier set never fire
     * for later moves.
     */
    protected AnimatorSet animatorSet;
    public CardAnimatorAdapter(DragCardView view) {
        cardView = view;
    }
    protected void createAnimatorSet() {
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(getAnimDuration());
    }

    /**
     * Ignored while the current set is still running, so rapid taps cannot start overlapping
     * animations. A position equal to the current selection means the selected card itself was
     * tapped; any other position moves the selection there.
     */
    public void animateCard(final DragCardView.CardItem item, int position) {
        if (animatorSet == null || !animatorSet.isRunning()) {
            createAnimatorSet();
            int selectPosition = cardView.getSelectPosition();//起始位置不一定为0，直接点击中间某张卡片时
            if(selectPosition == position) { //点击选中卡片操作
                animateSelected(item);
            }else {//动画更新
                moveToPosition(item,position);
            }
            // With a single child there is nothing to move, so end() jumps the set to its final
            // values and fires onAnimationEnd at once.
            if(cardView.getChildCount() ==1) {//只有一张卡片时结束动画
                animatorSet.end();
            }
        }
    }

    /**
     * selectPosition is updated before layoutStackedCard runs, so the subclass sees the new
     * selection while it adds animators.
     */
    private void moveToPosition(DragCardView.CardItem item,int pos) {
        int selectPosition = cardView.getSelectPosition();
        final DragCardView.CardItem previous = cardView.getCardItem( selectPosition );
        if(previous != null) {
            previous.setSelected(false);
        }
        cardView.setSelectPosition(pos);
        final DragCardView.CardItem next = item;
        this.layoutStackedCard(item,pos);
        // For each state code the previous card gets false and the new card gets true: 0 at start,
        // 1 at end, 2 on cancel.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (previous != null) {
                    previous.onStateChanged(0,false);
                }
                next.onStateChanged(0,true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                next.setSelected(true);
                if (previous != null) {
                    previous.onStateChanged(1,false);
                }
                next.onStateChanged(1,true);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                // AnimatorSet also reports end after a cancel, so a cancelled move delivers code 2
                // and then code 1 to both cards.
                super.onAnimationCancel(animation);
                if (previous != null) {
                    previous.onStateChanged(2,false);
                }
                next.onStateChanged(2,true);
            }
        });
        animatorSet.start();
    }

    /**
     * selectPosition is left unchanged here; the tapped card is deselected as the animation
     * starts.
     */
    private void animateSelected(final DragCardView.CardItem item) {
        layoutSelectedCard(item);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                item.setSelected(false);
                item.onStateChanged(0,false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                item.onStateChanged(1,false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                item.onStateChanged(2,false);
            }
        });
        animatorSet.start();
    }

    /**
     * The offset is (numBottomShow - position - 1) collapsed gaps. With numBottomShow 2 and a gap
     * of 100 px, position 0 gives 100, position 1 gives 0 and position 2 gives -100.
     */
    protected int computeStackOffset(int position) {
        int index = cardView.getNumBottomShow();
        if((cardView.getSelectPosition()+cardView.getNumBottomShow()) >= cardView.getChildCount()) {

        }
        return (index-position-1)*cardView.getOverlapGapsCollapse();
    }
    protected abstract void layoutSelectedCard(DragCardView.CardItem item);
    protected abstract void layoutStackedCard(DragCardView.CardItem item,int position);
    public int getAnimDuration() {
        return cardView.getDuration();
    }
}
