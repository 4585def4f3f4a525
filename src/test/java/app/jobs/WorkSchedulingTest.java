/*
 * Builds WorkManager's schedulers through CreateSchedulersFunction, then reschedules work with
 * ObjectTaskRunnable kind 0 over that list and the same in-memory WorkDatabase. The list must
 * exist first, because the runnable is handed it. The checks show that running the rescheduler
 * twice still leaves each work id running once in the Processor and pending once as a JobScheduler
 * job aimed at SystemJobService. The end of the test pins two WorkDbPathHelper constants.
 */
package app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.work.Configuration;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.constraints.trackers.Trackers;
import app.greedy.GreedyScheduler;
import app.systemjob.SystemJobSchedulerFactory;
import app.workutil.CreateHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WorkManager's scheduler setup (CreateSchedulersFunction) and the rescheduling kind 0 over it. */
@RunWith(RobolectricTestRunner.class)
public class WorkSchedulingTest {
    @Test
    public void schedulersBuiltAndWorkRescheduled() {
        Context context = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration();
        WorkDatabase db = new WorkDatabase();
        Processor processor = new Processor();
        // Passing Runnable::run as the executor runs every task handed to it at once on the test
        // thread, so all scheduling is finished when each call returns.
        List<Scheduler> schedulers = CreateSchedulersFunction.INSTANCE.invoke(context, configuration, Runnable::run, db, new Trackers(), processor);
        // The order matters: the system-job scheduler is first and the greedy one second.
        assertTrue(schedulers.get(0) instanceof SystemJobSchedulerFactory && schedulers.get(1) instanceof GreedyScheduler);
        // Building the schedulers also leaves SystemJobService enabled in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, SystemJobService.class)));

        // "upload" is already pending in the database before any run, so rescheduling must pick it
        // up alongside the "sync" request.
        db.addPendingWork("upload");
        new ObjectTaskRunnable(schedulers, new CreateHolder("sync"), configuration, db, 0).run();
        // The second identical run proves rescheduling adds no duplicates: the running list still
        // has exactly two ids.
        new ObjectTaskRunnable(schedulers, new CreateHolder("sync"), configuration, db, 0).run();
        assertEquals(Arrays.asList("sync", "upload"), new ArrayList<>(processor.getRunning()));
        List<String> jobs = new ArrayList<>();
        // Each pending job is reduced to "<work spec id> <service class name>" so one string
        // checks both the id extra and the target service.
        for (JobInfo job : ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            jobs.add(job.getExtras().getString("EXTRA_WORK_SPEC_ID") + " " + job.getService().getClassName());
        }
        // getAllPendingJobs gives no fixed order, so the list is sorted before comparing.
        jobs.sort(null);
        assertEquals(Arrays.asList("sync " + SystemJobService.class.getName(), "upload " + SystemJobService.class.getName()), jobs);

        // The suffixes are compared as an ordered array, not as a set.
        assertArrayEquals(new String[] {"-journal", "-shm", "-wal"}, WorkDbPathHelper.INSTANCE.getJOURNAL_SUFFIXES());
        assertEquals("WM-WrkDbPathHelper", WorkDbPathHelper.INSTANCE.getTAG());
    }
}
