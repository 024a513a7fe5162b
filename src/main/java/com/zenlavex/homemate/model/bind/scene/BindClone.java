/*
 * Wraps a SceneBind, LinkageOutput or LinkageCondition so that equals compares the wrapped objects
 * by id, which lets List.contains find an entry with the same id. For any other wrapped type, or
 * an argument that is not a BindClone, equals falls back to Object's identity check.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;

/**
 * 类描述：绑定基类
 * 该类的主要作用是重写{@link #equals(Object)}以及{@link #hashCode()},使得在List.contain()过程中
 * 能根据相应的bind的Id来，来判断是否为同一对象
 *
 * @see //SceneBind,LinkageOutput,LinkageCondition
 */
public class BindClone<T> {

    private T t;

    private BindClone() {
    }

    /**
     * Null is rejected here so that equals and toString can use t directly.
     */
    public BindClone(T t) {
        if (t == null) {
            throw new IllegalArgumentException("T in BindClone can not be null");
        }
        this.t = t;
    }

    public T getT() {
        return t;
    }

    @Override
    public boolean equals(Object o) {
        // Both wrappers must hold the same type: the branch is chosen by this wrapper's t, and the
        // other's t is cast to match.
        if (o instanceof BindClone) {
            if (t instanceof SceneBind) {
                return ((SceneBind) t).getSceneBindId().equals(((BindClone<SceneBind>) o).getT().getSceneBindId());
            } else if (t instanceof LinkageOutput) {
                return ((LinkageOutput) t).getLinkageOutputId().equals(((BindClone<LinkageOutput>) o).getT().getLinkageOutputId());
            } else if (t instanceof LinkageCondition) {
                return ((LinkageCondition) t).getLinkageConditionId().equals(((BindClone<LinkageCondition>) o).getT().getLinkageConditionId());
            }
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return t.toString();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
