/*
 * Wraps an android.os.Handler so that neither the message queue nor the inner handler can keep the
 * caller's callback or posted Runnables reachable by itself. The WeakHandler holds the callback
 * strongly, while the inner CallbackHandler reaches it only through a WeakReference. Each posted
 * Runnable is held strongly in a CallbackNode linked after a fixed head node. Only a
 * PostedRunnable, which holds weak references to the Runnable and its node, goes into the queue.
 * When a PostedRunnable runs it unlinks its node and then runs the Runnable if the Runnable still
 * exists. One lock, shared by every node, guards the list, and message methods pass straight to
 * the inner handler.
 */
package com.hy.multiapp.master.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// 对 Handler 的封装：内部 Handler 只以弱引用持有回调，投递的 Runnable 也以弱引用包装后再交给 Handler。
public class WeakHandler {
    // 保持对回调的强引用，内部 Handler 只持有其弱引用
    private final Handler.Callback callback;
    /**
     * The real Handler: every post and send goes through it, but it only sees wrapped runnables
     * and a weak reference to the callback.
     */
    private final WeakHandler.CallbackHandler handler;
    /**
     * The head and every node made in wrapRunnable share this lock. It must be declared before
     * head, because field initializers run in order and head is built with it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Sentinel at the front of the list. It holds no Runnable and is never unlinked, and new nodes
     * go right after it, so the newest post comes first.
     */
    @VisibleForTesting
    final WeakHandler.CallbackNode head = new WeakHandler.CallbackNode(lock, null);

    /**
     * Doubly linked node that keeps a posted Runnable and its queue wrapper strongly reachable
     * while the node stays in the list under head.
     */
    static class CallbackNode {
        @Nullable
        WeakHandler.CallbackNode next;
        @Nullable
        WeakHandler.CallbackNode prev;
        @NonNull
        final Runnable runnable;
        @NonNull
        final WeakHandler.PostedRunnable wrapper;
        @NonNull
        Lock lock;

        public CallbackNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper refers back to this node and to the Runnable only weakly, so the queue
            // entry alone does not keep either alive.
            this.wrapper = new WeakHandler.PostedRunnable(new WeakReference<Runnable>(runnable), new WeakReference<CallbackNode>(this));
        }

        /**
         * Splices newNext in directly after this node, first repointing the old successor's prev
         * link so no link is lost.
         */
        public void insertAfter(@NonNull WeakHandler.CallbackNode newNext) {
            this.lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = newNext;
                }

                newNext.next = this.next;
                this.next = newNext;
                newNext.prev = this;
            } finally {
                this.lock.unlock();
            }

        }

        /**
         * Detaches this node and clears its own links, so a second call on a detached node changes
         * nothing. The wrapper is returned so the caller can also drop it from the Handler queue.
         */
        public PostedRunnable unlink() {
            this.lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                this.next = this.prev = null;
            } finally {
                this.lock.unlock();
            }

            return this.wrapper;
        }

        /**
         * Unlinks the first node after head whose Runnable is the same object as r (identity, not
         * equals). Because new nodes sit at the front, the latest post of r is removed when r was
         * posted twice. Returns null when r is not in the list. unlink takes the same lock again,
         * which works because the lock is reentrant.
         */
        @Nullable
        public PostedRunnable removeRunnable(Runnable r) {
            this.lock.lock();
            try {
                for (CallbackNode node = this.next; node != null; node = node.next) {
                    if (node.runnable == r) {
                        return node.unlink();
                    }
                }
                return null;
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * The object actually placed in the Handler queue; it keeps only weak references, so it runs
     * nothing once its Runnable has been collected.
     */
    static class PostedRunnable implements Runnable {
        private final WeakReference<Runnable> runnable;
        private final WeakReference<CallbackNode> node;

        PostedRunnable(WeakReference<Runnable> runnable, WeakReference<CallbackNode> node) {
            this.runnable = runnable;
            this.node = node;
        }

        @Override
        public void run() {
            Runnable actualRunnable = this.runnable.get();
            CallbackNode self = this.node.get();
            if (self != null) {
                // The node is unlinked before the Runnable runs, so a Runnable that posts itself
                // again gets a new node. A removeCallbacks call made during the run cannot find
                // this finished entry.
                self.unlink();
            }

            // A null here means the Runnable was already collected, and the entry is skipped.
            if (actualRunnable != null) {
                actualRunnable.run();
            }

        }
    }

    /**
     * Without a Looper the inner Handler binds to the calling thread's Looper. Without a callback,
     * handleMessage ignores plain messages.
     */
    public WeakHandler() {
        this.callback = null;
        this.handler = new WeakHandler.CallbackHandler();
    }

    /**
     * The callback field keeps the callback strongly reachable for as long as this WeakHandler
     * lives; the inner handler gets only a WeakReference to it.
     */
    public WeakHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakHandler.CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public WeakHandler(@NonNull Looper looper) {
        this.callback = null;
        this.handler = new WeakHandler.CallbackHandler(looper);
    }

    public WeakHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakHandler.CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    /**
     * Links a new node after head before returning its wrapper, so the list holds the Runnable
     * from the moment it is posted. A null Runnable fails with NullPointerException before
     * anything is linked.
     */
    @NonNull
    private PostedRunnable wrapRunnable(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        final WeakHandler.CallbackNode node = new WeakHandler.CallbackNode(lock,runnable);
        head.insertAfter(node);
        return node.wrapper;
    }

    /**
     * Hands each message to the callback only while the WeakReference still resolves. If no
     * reference was given, or the callback was collected, the message is ignored.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (this.callbackRef == null) return;
            Callback cb = this.callbackRef.get();
            if (cb == null) {
                return;
            }
            cb.handleMessage(msg);
        }
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }

    public final boolean hasMessagesWithObject(int what, Object object) {
        return this.handler.hasMessages(what, object);
    }

    public final boolean post(@NonNull Runnable r) {
        // 1. 将传入的 Runnable 对象转换为 WeakHandler.PostedRunnable 类的实例
        // 这样 Runnable 执行后会将其从链表中移除
        PostedRunnable wrappedRunnable = wrapRunnable(r);
    
        // 2. 使用 handler 对象的 post 方法将 Runnable 添加到消息队列中
        return this.handler.post(wrappedRunnable);
    }

    /**
     * Each post variant wraps the Runnable first, so the list entry exists before the Handler can
     * run the wrapper.
     */
    public final boolean postAtFrontOfQueue(Runnable r) {
        return this.handler.postAtFrontOfQueue(this.wrapRunnable(r));
    }
    

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapRunnable(r), uptimeMillis);
    }

    /**
     * The token lets removeCallbacksWithToken or removeCallbacksAndMessages target this post.
     */
    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler.postDelayed(this.wrapRunnable(r), delayMillis);
    }

    /**
     * The Handler knows only the wrapper, so the list is searched to find the wrapper that is
     * actually queued. Nothing is removed when the Runnable is not in the list, for example after
     * it has already run.
     */
    public final void removeCallbacks(Runnable r) {
        PostedRunnable posted = this.head.removeRunnable(r);
        if (posted != null) {
            this.handler.removeCallbacks(posted);
        }

    }

    public final void removeCallbacksWithToken(Runnable r, Object token) {
        PostedRunnable posted = this.head.removeRunnable(r);
        if (posted != null) {
            this.handler.removeCallbacks(posted, token);
        }

    }

    public final void removeCallbacksAndMessages(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object object) {
        this.handler.removeMessages(what, object);
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return this.handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        // 使用 handler 的 sendEmptyMessageDelayed 方法向消息队列中添加一个空消息 
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Messages are not wrapped: they are queued as given and reach the callback through
     * CallbackHandler.handleMessage.
     */
    public final boolean sendMessage(Message msg) {
        return this.handler.sendMessage(msg);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return this.handler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return this.handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }
}
