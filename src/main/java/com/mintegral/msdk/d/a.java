/*
 * Keeps two ordered queues of unit ids, normal and priority, stored through dataManager, and works
 * through them on a timer. start loads the stored ids, builds the helpers and posts the first
 * message 1. Each message 1 tick calls checkRound, which resets both indices and posts message 2
 * once a round is over. Message 2 runs playNext, which takes the next normal id, or the next
 * priority id once the normals are used up, checks it with canShow and hands it to startReward.
 * The chain keeps itself going: a rejection in canShow, or a finish callback from the started
 * task, posts message 2 again, and all handler work runs synchronized on the single instance held
 * by SingletonHolder.
 */
package com.mintegral.msdk.d;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mintegral.msdk.base.b.f;
import com.mintegral.msdk.base.b.i;
import com.mintegral.msdk.base.b.u;
import com.mintegral.msdk.base.utils.g;
import com.mintegral.msdk.reward.a.b;
import com.mintegral.msdk.reward.a.c;

import java.util.LinkedList;
import java.util.List;

public final class a {
    /**
     * Created lazily in start; while it is null, canShow skips every check and lets each unit
     * through.
     */
    private f frequencyManager;
    private u dataManager;
    private i database;
    private boolean paused = false;
    private LinkedList<String> normalIds = new LinkedList<String>();
    private LinkedList<String> priorityIds = new LinkedList<String>();
    /**
     * Position of the next normal id playNext will take; checkRound sets this and priorityIndex
     * back to 0 when a round ends.
     */
    private int normalIndex = 0;
    private int priorityIndex = 0;
    private com.mintegral.msdk.videocommon.e.a videoCache;
    /**
     * The no-arg Handler binds to the Looper of the thread that builds this object, which is
     * whichever thread first touches SingletonHolder; that thread must have a Looper or
     * construction throws.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            synchronized (a.this) {
                // What 1 is the repeating tick and what 2 advances to the next unit. A tick that
                // finds paused true returns without posting another tick, which ends the loop.
                switch (msg.what) {
                    case 1:
                        if (paused) {
                            return;
                        }
                        checkRound();
                        sendMessageDelayed(obtainMessage(1), interval);
                        break;
                    case 2:
                        playNext();
                    default:
                }
            }
        }
    };

    /**
     * Delay in milliseconds between ticks, taken from start; it is also the delay before the first
     * tick.
     */
    private long interval;

    /**
     * Passes unitId and videoCache.e() (0 while videoCache is null) to frequencyManager.a and
     * reads the flag: 1 passes at once, -1 drops the unit from a list and from dataManager and
     * rejects it, and any other value just rejects it. Each rejection posts message 2 itself,
     * because no task is started whose callback would move the loop on.
     */
    private boolean canShow(String unitId) {
        boolean can_reward = true;
        try {
            if (frequencyManager != null) {
                long time = 0;
                if (videoCache != null) {
                    time = videoCache.e();
                }
                int flag = frequencyManager.a(unitId, time);
                switch (flag){
                    case -1:
                        if (!TextUtils.isEmpty(unitId)) {
                            // normalIds is checked first, so an id held in both lists is removed
                            // only from normalIds.
                            if (normalIds != null && normalIds.contains(unitId)) {
                                normalIds.remove(unitId);
                            } else if (priorityIds != null && priorityIds.contains(unitId)) {
                                priorityIds.remove(unitId);
                            }
                            if (dataManager != null) {
                                dataManager.a(unitId);
                            }
                        }
                        can_reward = false;
                        break;
                    case 0:
                    default:
                        can_reward = false;
                        break;
                    case 1:
                        // 满足条件
                        return can_reward;
                }
                handler.sendMessage(handler.obtainMessage(2));
            }
        } catch (Throwable e) {
            g.c("LoopTimer", e.getMessage(), e);
        }

        return can_reward;
    }

    /**
     * Creates only the helpers that are still null, so a second call reuses them; start returns at
     * once and the handler drives the loop from then on.
     */
    public final void start(long itl) {
        // 加载数据
        if (database == null) {
            database = i.a(com.mintegral.msdk.base.controller.a.d().h());
        }
        if (dataManager == null) {
            dataManager = u.a(database);
        }
        // Ids stored under 287 fill priorityIds and those under 94 fill normalIds, the same keys
        // addPriority and addNormal write. Because addAll runs first, each add call that follows
        // finds its id already present and does nothing, so nothing is written back.
        List<String> pIds = dataManager.a(287);
        if (pIds != null) {
            priorityIds.addAll(pIds);
            for (String s : pIds) {
                addPriority(s);
            }
        }
        List<String> nIds = dataManager.a(94);
        if (nIds != null) {
            normalIds.addAll(nIds);
            for (String s : nIds) {
                addNormal(s);
            }
        }
        if (frequencyManager == null) {
            frequencyManager = f.a(database);
        }
        if (videoCache == null) {
            com.mintegral.msdk.videocommon.e.b.a();
            videoCache = com.mintegral.msdk.videocommon.e.b.b();
        }
        // 启动循环
        this.interval = itl;
        // Clearing paused before posting lets a restarted loop keep rescheduling; the first round
        // begins at the first tick, when checkRound sees both indices at 0.
        this.paused = false;
        handler.sendMessageDelayed(handler.obtainMessage(1), interval);
    }

    /**
     * Takes one id per call: normals in order until normalIndex reaches the end, then priorities.
     * The index moves past the id before canShow runs, so a rejected id is not retried this round.
     * Example: normal [A, B] and priority [P] give A, B, P on successive calls, then nothing until
     * checkRound resets.
     */
    private void playNext() {
        try {
            if (normalIds != null && normalIds.size() > 0 && normalIndex < normalIds.size()) {
                String unitId = normalIds.get(normalIndex);
                normalIndex++;
                if (canShow(unitId)) {
                    startReward(unitId, false);
                }
            } else if (priorityIds != null && priorityIds.size() > 0 && priorityIndex < priorityIds.size()) {
                String unitId = priorityIds.get(priorityIndex);
                priorityIndex++;
                if (canShow(unitId)) {
                    startReward(unitId, true);
                }
            }
        } catch (Throwable e) {
            g.c("LoopTimer", e.getMessage(), e);
        }
    }

    /**
     * Returns without posting message 2 when no context is available. Otherwise it gives the task
     * a callback whose a(String) and b() each post message 2, which is how one finished task leads
     * to the next; a() posts nothing.
     */
    private void startReward(String unitId, boolean isPriority) {
        try {
            Context context = com.mintegral.msdk.base.controller.a.d().h();
            if (context == null) {
                return;
            }
            c mTask = new c(context, unitId);
            mTask.a(isPriority);
            mTask.a(new b() {
                @Override
                public final void a(String code) {
                    // 播放下一个
                    handler.sendMessage(handler.obtainMessage(2));
                    mTask.a((b) null);
                }

                @Override
                public final void b() {
                    // 播放下一个
                    handler.sendMessage(handler.obtainMessage(2));
                    mTask.a((b) null);
                }

                @Override
                public final void a() {
                }
            });
            mTask.f();
        } catch (Exception e) {
            g.c("LoopTimer", e.getMessage(), e);
        }
    }

    /**
     * Ignores an id that is already queued. The id is stored under 94 only once start has created
     * dataManager, so ids added earlier stay in memory only. A new id joins the end, so playNext
     * still reaches it in the current round.
     */
    public final void addNormal(String unitId) {
        if (!normalIds.contains(unitId)) {
            normalIds.add(unitId);
            if (dataManager != null) {
                dataManager.a(unitId, 94);
            }
        }
    }

    /**
     * Same rules as addNormal, applied to priorityIds and key 287.
     */
    public final void addPriority(String unitId) {
        if (!priorityIds.contains(unitId)) {
            priorityIds.add(unitId);
            if (dataManager != null) {
                dataManager.a(unitId, 287);
            }
        }
    }

    /**
     * Starts a new round only when neither list is partway through: each must be empty, at index 0
     * or at its end. Example: with sizes 3 and 2, indices 0 and 0 (just after start) or 3 and 2
     * (both used up) reset to 0 and post message 2, while a normal index of 1 leaves the running
     * chain alone.
     */
    private void checkRound() {
        if (normalIds == null || normalIds.size() <= 0 || normalIndex == 0 || normalIds.size() <= normalIndex) {
            if (priorityIds == null || priorityIds.size() <= 0 || priorityIndex == 0 || priorityIds.size() <= priorityIndex) {
                // 结束一轮，开启下一轮了
                priorityIndex = 0;
                normalIndex = 0;
                handler.sendMessage(handler.obtainMessage(2));
            }
        }
    }

    private a() {
    }

    /**
     * Java initializes the holder on first access to instance, so the single object and its
     * Handler are created lazily, on the thread that makes that access.
     */
    static final class SingletonHolder {
        static a instance = new a();
    }
}
