/*
 * Routes work to two schedulers published by a bound Service: Job objects go to a
 * PriorityScheduler at high, middle, low or concurrent priority, and BaseTask objects go to a
 * TaskScheduler. Binding is asynchronous, so a call made before the connection arrives starts the
 * bind and parks the work in a list. When the service connects, each scheduler is set and its
 * parked work is submitted in arrival order. After a disconnect the PriorityScheduler is cleared,
 * so later Jobs are parked again while a new bind is tried.
 */
package com.baidu.netdisk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.baidu.netdisk.executor.job.Job;
import com.baidu.netdisk.executor.job.PriorityScheduler;
import com.baidu.netdisk.executor.task.BaseTask;
import com.baidu.netdisk.executor.task.TaskScheduler;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * SchedulerManager.java 用于管理每个baseApplication中的schedulerBinder，通过控制该类的调度方法来进行任务调度
 */
@Keep
public class SchedulerManager {
  private static final String TAG = "SchedulerManager";

  private PriorityScheduler mScheduler;
  private TaskScheduler mTaskScheduler;


  private boolean mBind = false;
  private Class<? extends Service> mServiceClass;
  private Context mContext;

  /**
   * Holds jobs from the Job overloads of scheduleHigh/Middle/LowJob made before the scheduler
   * connects, one list per priority.
   */
  private final ArrayList<Job> mSerialJobs;
  /**
   * mMiddleJobs and mLowJobs have no lock of their own; every access to them happens inside
   * synchronized (mSerialJobs).
   */
  private final ArrayList<Job> mMiddleJobs;
  private final ArrayList<Job> mLowJobs;
  private final ArrayList<Job> mConcurrentJobs;

  /**
   * BaseTasks parked until the TaskScheduler arrives; the list keeps them in submission order.
   */
  private final List<BaseTask> mTasks;

  /**
   * 初始化Schedule设置并且准备绑定相应的服务
   */
  public SchedulerManager(Context context, Class serviceClass) {
    mContext = context;
    mServiceClass = serviceClass;
    mSerialJobs = new ArrayList<Job>();
    mMiddleJobs = new ArrayList<Job>();
    mLowJobs = new ArrayList<Job>();
    mConcurrentJobs = new ArrayList<Job>();
    mTasks = new LinkedList<BaseTask>();
  }


  /**
   * The binder returned by the service must implement this; any other IBinder is ignored on
   * connect, and parked work stays parked.
   */
  public interface ISchedulerBinder {

    public PriorityScheduler getScheduler();

    public TaskScheduler getTaskScheduler();
  }

  /**
   * A scheduler that the binder returns as null is skipped, so its parked work waits for a later
   * connection.
   */
  private ServiceConnection mConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      if (service instanceof ISchedulerBinder) {
        ISchedulerBinder binder = (ISchedulerBinder) service;
        PriorityScheduler scheduler = binder.getScheduler();
        if (scheduler != null) {
          setScheduler(scheduler);
        }
        TaskScheduler taskScheduler = binder.getTaskScheduler();
        if (taskScheduler != null) {
          setTaskScheduler(taskScheduler);
        }
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      // Only the PriorityScheduler reference is cleared and the TaskScheduler reference is kept;
      // resetting mBind lets the next getScheduler call bind again.
      setScheduler(null);
      mBind = false;
    }
  };

  /**
   * 绑定netdisk的service方法
   */
  private void bindNetdiskService() {
    if (!mBind) {
      try {
        // mBind takes bindService's result, so a refused bind leaves it false and the next request
        // retries; a SecurityException is logged and also leaves it false.
        mBind = mContext.bindService(new Intent(mContext, mServiceClass), mConnection,
            Context.BIND_AUTO_CREATE);
      } catch (SecurityException e) {
        NetDiskLog.w(TAG, "bindService failed", e);
      }
    }

  }

  /**
   * 获取调度对象
   */
  private PriorityScheduler getScheduler() {

    if (mScheduler != null) {
      return mScheduler;
    }
    bindNetdiskService();
    // Null tells the caller to park the work; the scheduler only arrives later through
    // onServiceConnected.
    return null;
  }

  /**
   * 获取任务根据调度的service返回值
   */
  private TaskScheduler getTaskScheduler() {
    if (mTaskScheduler != null) {
      return mTaskScheduler;
    }
    bindNetdiskService();
    return null;
  }

  /**
   * Runs under the manager's lock, the same one the public schedule methods hold, so no Job can be
   * submitted directly while the lists drain. Parked Jobs therefore reach the scheduler before
   * later ones, in the order high, middle, low, then concurrent.
   */
  private synchronized void setScheduler(PriorityScheduler scheduler) {
    if (scheduler == null) {
      mScheduler = null;
      return;
    }
    mScheduler = scheduler;

    synchronized (mSerialJobs) {
      for (Job job : mSerialJobs) {
        mScheduler.addJobWithHigh(job);
      }
      mSerialJobs.clear();
      for (Job job : mMiddleJobs) {
        mScheduler.addJobWithMiddle(job);
      }
      mMiddleJobs.clear();
      for (Job job : mLowJobs) {
        mScheduler.addJobWithLow(job);
      }
      mLowJobs.clear();
    }
    synchronized (mConcurrentJobs) {
      for (Job job : mConcurrentJobs) {
        mScheduler.addJobWithConcurrent(job);
      }
      mConcurrentJobs.clear();
    }
  }

  /**
   * Drains parked BaseTasks in insertion order under the same manager lock, so they precede any
   * task submitted afterwards.
   */
  private synchronized void setTaskScheduler(TaskScheduler scheduler) {
    if (scheduler == null) {
      mTaskScheduler = null;
      return;
    }
    mTaskScheduler = scheduler;

    synchronized (mTasks) {
      for (BaseTask task : mTasks) {
        mTaskScheduler.submit(task);
      }
      mTasks.clear();
    }
  }

  private void cacheSerialJob(Job job) {
    synchronized (mSerialJobs) {
      mSerialJobs.add(job);
    }
  }

  private void cacheConcurrentJob(Job job) {
    synchronized (mConcurrentJobs) {
      mConcurrentJobs.add(job);
    }
  }

  private void cacheJob(BaseTask task) {
    synchronized (mTasks) {
      mTasks.add(task);
    }
  }

  public synchronized boolean isMiddleQueueEmpty() {
    PriorityScheduler scheduler = getScheduler();
    if (scheduler != null) {
      return scheduler.isMiddleQueueEmpty();
    }
    // Reports false while no scheduler is connected, whatever is parked.
    return false;
  }

  public synchronized void scheduleConcurrentJob(Job job) {
    PriorityScheduler scheduler = getScheduler();
    if (scheduler != null) {
      scheduler.addJobWithConcurrent(job);
    } else {
      cacheConcurrentJob(job);
    }
  }

  public synchronized void scheduleHighJob(Job job) {
    PriorityScheduler scheduler = getScheduler();
    if (scheduler != null) {
      scheduler.addJobWithHigh(job);
    } else {
      cacheSerialJob(job);
    }
  }

  public synchronized void scheduleJob(BaseTask task) {
    if (task == null) {
      // A null task is logged and dropped, never parked.
      NetDiskLog.d("SchedulerManager", "scheduleJob with a null job!!!");
      return;
    }
    TaskScheduler scheduler = getTaskScheduler();
    if (scheduler != null) {
      scheduler.submit(task);
    } else {
      cacheJob(task);
    }
  }

  public synchronized void scheduleLowJob(Job job) {
    PriorityScheduler scheduler = getScheduler();
    if (scheduler != null) {
      scheduler.addJobWithLow(job);
    } else {
      synchronized (mSerialJobs) {
        mLowJobs.add(job);
      }
    }
  }

  public synchronized void scheduleMiddleJob(Job job) {
    PriorityScheduler scheduler = getScheduler();
    if (scheduler != null) {
      scheduler.addJobWithMiddle(job);
    } else {
      synchronized (mSerialJobs) {
        mMiddleJobs.add(job);
      }
    }
  }

  /**
   * High Job
   */
  public synchronized void scheduleHighJob(BaseTask job) {
    if (job != null) {
      // Priority 2 marks high; the middle and low overloads set 1 and 0 before taking the same
      // scheduleJob path.
      job.setPriority(2);
      this.scheduleJob(job);
    }
  }

  /**
   * Low job
   */
  public synchronized void scheduleLowJob(BaseTask job) {
    if (job != null) {
      job.setPriority(0);
      this.scheduleJob(job);
    }
  }

  /**
   * Middle
   */
  public synchronized void scheduleMiddleJob(BaseTask job) {
    if (job != null) {
      job.setPriority(1);
      this.scheduleJob(job);
    }
  }
}
