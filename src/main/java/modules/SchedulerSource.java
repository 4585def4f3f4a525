package modules;

import providers.InstanceSource;

public interface SchedulerSource extends InstanceSource {}
