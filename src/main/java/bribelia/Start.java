package bribelia;

/**
 * BribeLia Menù Avvio
 *
 */
public class Start
{
}
