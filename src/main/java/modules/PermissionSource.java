package modules;

import providers.InstanceSource;

public interface PermissionSource extends InstanceSource {}
