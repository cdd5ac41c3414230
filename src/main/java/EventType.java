// The kinds of event the EventBus carries.
public enum EventType
{
    ColumnsModified, HvaComputed, ProfileSemblanceRecomputed, ProjectPolygonModified, ShowPoint, ShowRecord, TraceTableReloaded, UpdateBranchOptionChanged
}
