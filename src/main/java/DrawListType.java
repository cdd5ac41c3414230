// The background a drawing context shows (named as BasemapType).
public enum DrawListType
{
	Basemap
}
